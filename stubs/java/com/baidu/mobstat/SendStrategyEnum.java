// Stand-in for Baidu mobile statistics: when logs would be sent (ignored by the no-op StatService).
package com.baidu.mobstat;

public enum SendStrategyEnum {
	APP_START
}
