// Stand-in for the Baidu Map SDK's TransitRouteLine (com.baidu.mapapi.search.route): a planned route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    public static class TransitStep extends RouteStep {
        public enum TransitRouteStepType {
            BUSLINE, SUBWAY, WAKLING
        }

        /**
         * No setter exists, so every step reports WAKLING, and its other getters give null or 0.
         */
        private TransitRouteStepType mStepType = TransitRouteStepType.WAKLING;

        public TransitRouteStepType getStepType() {
            return mStepType;
        }

        private RouteNode mEntrance;
        private RouteNode mExit;
        private String mInstructions;
        private int mDirection;

        public RouteNode getEntrance() {
            return mEntrance;
        }

        public RouteNode getExit() {
            return mExit;
        }

        public String getInstructions() {
            return mInstructions;
        }

        public int getDirection() {
            return mDirection;
        }
    }
}
