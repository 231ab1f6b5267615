// Stand-in for the X5 browser engine's geolocation-permission callback (no registry serves X5).
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
