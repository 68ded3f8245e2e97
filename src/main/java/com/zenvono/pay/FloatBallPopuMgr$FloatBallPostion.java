package com.zenvono.pay;

/**
 * Holds the same left and right values as FloatBallMgr.FloatBallPosition, but is a separate type.
 */
public enum FloatBallPopuMgr$FloatBallPostion {
    left,
    right
}
