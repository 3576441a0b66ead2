// Stand-in for the Baidu search SDK's transit route: its steps, each with an entrance point and an instruction.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.search.core.RouteNode;

public class TransitRouteLine {
	private final List<TransitStep> steps = new ArrayList<TransitStep>();

	public List<TransitStep> getAllStep() {
		return steps;
	}

	public static class TransitStep {
		private final RouteNode entrance;
		private final String instructions;

		TransitStep(RouteNode entrance, String instructions) {
			this.entrance = entrance;
			this.instructions = instructions;
		}

		public RouteNode getEntrance() {
			return entrance;
		}

		public String getInstructions() {
			return instructions;
		}
	}
}
