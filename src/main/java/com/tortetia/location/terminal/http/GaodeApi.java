/*
 * Declares one GET that sends device and network details as query parameters and parses the reply
 * into LocationResponse; its relative path is joined to GaodeClient's base URL.
 */
package com.tortetia.location.terminal.http;

import com.tortetia.location.terminal.http.device.LocationResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface GaodeApi {

  /**
   * Retrofit drops null query values, so a null cdma or string is left out, but accesstype is
   * always sent.
   */
  @GET("position")
  Observable<LocationResponse> position(
              @Query("key") String key,
              @Query("accesstype") int accesstype,
              @Query("imei") String imei,
              @Query("cdma") Integer cdma,
              @Query("network") String network,
              @Query("bts") String bts,
              @Query("nearbts") String nearbts,
              @Query("mmac") String mmac,
              @Query("macs") String macs
  );

}
