// Stand-in for the Baidu search SDK's transit route request: city, start and end.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
	String city;
	PlanNode from, to;

	public TransitRoutePlanOption city(String city) {
		this.city = city;
		return this;
	}

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
