// Stand-in for the Baidu trace SDK's coordinate types (com.baidu.trace.model), which no registry serves.
package com.baidu.trace.model;

public enum CoordType {
    wgs84, gcj02, bd09ll
}
