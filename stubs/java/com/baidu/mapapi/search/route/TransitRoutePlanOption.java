// Stand-in for the Baidu Map SDK's TransitRoutePlanOption (com.baidu.mapapi.search.route): the ends of a route.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
    PlanNode mFrom;
    PlanNode mTo;

    public TransitRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }
}
