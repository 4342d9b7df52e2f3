// Stand-in for the Baidu trace SDK's stored track point (com.baidu.trace.api.track), which no registry serves.
package com.baidu.trace.api.track;

import com.baidu.trace.model.Point;

public class TrackPoint extends Point {
}
