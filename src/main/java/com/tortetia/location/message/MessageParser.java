/*
 * Turns one event JSON object into a MessageRecord for display. parse copies the event's type
 * first. For a non-empty type it then fills the ids, a readable description built from the type,
 * the device name from TerminalManager.terminalMap, and the position fields nested under
 * attributes.position. Any JSON or date-parse failure is printed and swallowed, so callers always
 * get a record back, holding whatever fields were set before the failure.
 */
package com.tortetia.location.message;

import com.tortetia.location.common.bus.DateUtil;
import com.tortetia.location.message.model.MessageRecord;
import com.tortetia.location.setting.SettingManager;
import com.tortetia.location.terminal.manager.TerminalManager;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息解析
 */
public class MessageParser {
    /**
     * Returns a record even for bad input. A missing "attributes" object (read before the type
     * check) or any missing key stops filling at that point, so callers must cope with partly
     * filled records.
     */
    public static MessageRecord parse(JSONObject jsonObject) {
        // Formats the overspeed value with at most one fraction digit in the default locale, so 10
        // knots times 1.852 gives 18.52 and prints as 18.5.
        NumberFormat f = NumberFormat.getNumberInstance();
        f.setMaximumFractionDigits(1);
        MessageRecord record = new MessageRecord();
        try {
            record.setType(jsonObject.getString("type"));
            JSONObject jsonAttributes = jsonObject.getJSONObject("attributes");
            // An empty type leaves the record holding only that empty type; no ids, description or
            // position are read.
            if (!jsonObject.getString("type").equals("")) {
                int id = jsonObject.getInt("id");
                int deviceId = jsonObject.getInt("deviceId");
                long positionId = jsonObject.getLong("positionId");
                String serverTime = jsonObject.getString("serverTime");
                record.setId(id);
                record.setDeviceId(deviceId);

                // Each branch sets the description. The geofence branches produce the type's label
                // from SettingManager.alarmTypeDes followed by the quoted geofence name, for
                // example label : "Home".
                String description = "";
                if (jsonObject.getString("type").equals("geofenceEnter")) {//进入电子围栏
                    int geofenceId = jsonObject.getInt("geofenceId");
                    String geofenceName = jsonAttributes.getString("geofenceName");
                    record.setGeofenceId(geofenceId);
                    record.setGeofenceName(geofenceName);
                    description = SettingManager.alarmTypeDes.get(jsonObject.getString("type")) + " : " + "\"" + record.getGeofenceName() + "\"";
                    record.setDescription(description);
                } else if (jsonObject.getString("type").equals("geofenceExit")) {//离开电子围栏
                    int geofenceId = jsonObject.getInt("geofenceId");
                    String geofenceName = jsonAttributes.getString("geofenceName");
                    record.setGeofenceId(geofenceId);
                    record.setGeofenceName(geofenceName);
                    description = SettingManager.alarmTypeDes.get(jsonObject.getString("type")) + " : " + "\"" + record.getGeofenceName() + "\"";
                    record.setDescription(description);
                } else if (jsonObject.getString("type").equals("deviceOverspeed")) {//超速，速度由节转换为km/h
                    description = SettingManager.alarmTypeDes.get(jsonObject.getString("type")) + ", 当前时速 ：" + f.format(jsonAttributes.getDouble("speed") * 1.852) + "km/h";
                    record.setDescription(description);
                } else if (jsonObject.getString("type").equals("offlineCommandResult")) {//离线命令结果
                    // When desc is absent or JSON null, the description stays unset. Otherwise it
                    // is desc followed by 执行成功 or 执行失败, depending on cmdResult.
                    if (!jsonAttributes.isNull("desc")) {
                        String desc = jsonAttributes.getString("desc");
                        boolean cmdResult = jsonAttributes.getBoolean("cmdResult");
                        description = desc + "执行" + (cmdResult ? "成功" : "失败");
                        record.setDescription(description);
                    }
                } else {
                    description = SettingManager.alarmTypeDes.get(jsonObject.getString("type"));
                    record.setDescription(description);
                }
                // Unknown device ids give an empty name rather than null.
                record.setDeviceName(TerminalManager.terminalMap.get(deviceId) != null ?
                        TerminalManager.terminalMap.get(deviceId).getName() : "");
                // serverTime is stored as epoch milliseconds, while deviceTime and fixTime below
                // are reparsed from ISO form and kept as strings in DateUtil.dateTimeFormat.
                Date date = DateUtil.isoDateTimeFormat.parse(serverTime);
                record.setServerTime(date.getTime());
                JSONObject jsonPosition = jsonAttributes.getJSONObject("position");

                record.setAccuracy(jsonPosition.getInt("accuracy"));
                record.setAltitude(jsonPosition.getInt("altitude"));
                record.setDeviceTime(DateUtil.dateTimeFormat.format(DateUtil.isoDateTimeFormat.parse(jsonPosition.getString("deviceTime"))));
                record.setFixTime(DateUtil.dateTimeFormat.format(DateUtil.isoDateTimeFormat.parse(jsonPosition.getString("fixTime"))));
                record.setLatitude(jsonPosition.getDouble("latitude"));
                record.setLongitude(jsonPosition.getDouble("longitude"));
                // Speed is stored as received, unconverted, unlike the km/h figure in the
                // overspeed description.
                record.setSpeed(jsonPosition.getDouble("speed"));

                record.setOutdated(jsonPosition.getBoolean("outdated"));
                record.setProtocol(jsonPosition.getString("protocol"));
                record.setCourse(jsonPosition.getInt("course"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return record;
    }

}
