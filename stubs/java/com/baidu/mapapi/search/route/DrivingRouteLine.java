// Stand-in for the Baidu Map SDK's DrivingRouteLine (com.baidu.mapapi.search.route): a planned route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    /**
     * No code here sets these fields: getters give null, and getDirection 0.
     */
    public static class DrivingStep extends RouteStep {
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
