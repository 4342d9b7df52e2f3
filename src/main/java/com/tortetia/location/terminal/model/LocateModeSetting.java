/*
 * Settings tree for locating modes: the top object holds one bean per mode (alarm clock, tracking,
 * week) plus a StatusModeSetting, and each mode bean pairs an on flag with its own nested setting
 * object. All types are plain mutable holders with getters and setters, so nothing keeps the modes
 * consistent: several can have on set to true at once, and any nested reference is null until its
 * setter is called.
 */
package com.tortetia.location.terminal.model;

// 定位模式数据结构
public class LocateModeSetting {

    /**
     * Getters return these references as stored, so a caller editing a returned bean changes this
     * setting in place.
     */
    private AlarmClockBean alarmClock;
    /**
     * StatusModeSetting is a separate type; this class only stores and returns the reference.
     */
    private StatusModeSetting statusModeSetting;
    private TrackingBean tracking;
    private WeekBean week;

    public AlarmClockBean getAlarmClock() {
        return alarmClock;
    }

    public StatusModeSetting getStatusModeSetting() {
        return statusModeSetting;
    }

    public TrackingBean getTracking() {
        return tracking;
    }

    public WeekBean getWeek() {
        return week;
    }

    public void setAlarmClock(AlarmClockBean alarmClock) {
        this.alarmClock = alarmClock;
    }

    public void setStatusModeSetting(StatusModeSetting statusModeSetting) {
        this.statusModeSetting = statusModeSetting;
    }

    public void setTracking(TrackingBean tracking) {
        this.tracking = tracking;
    }

    public void setWeek(WeekBean week) {
        this.week = week;
    }

    /**
     * 闹钟定位模式数据结构
     */
    public static class AlarmClockBean {

        /**
         * The on flag defaults to false; setting it creates no setting, so getSetting can still
         * return null for an enabled mode.
         */
        private boolean on;
        private SettingBean setting;

        public SettingBean getSetting() {
            return setting;
        }

        public boolean isOn() {
            return on;
        }

        public void setOn(boolean on) {
            this.on = on;
        }

        public void setSetting(SettingBean setting) {
            this.setting = setting;
        }

        public static class SettingBean {

            /**
             * Four time slots kept as raw strings; nothing here parses them, checks their format
             * or orders them, and unset slots stay null.
             */
            private String time1;
            private String time2;
            private String time3;
            private String time4;

            public String getTime1() {
                return time1;
            }

            public String getTime2() {
                return time2;
            }

            public String getTime3() {
                return time3;
            }

            public String getTime4() {
                return time4;
            }

            public void setTime1(String time1) {
                this.time1 = time1;
            }

            public void setTime2(String time2) {
                this.time2 = time2;
            }

            public void setTime3(String time3) {
                this.time3 = time3;
            }

            public void setTime4(String time4) {
                this.time4 = time4;
            }
        }
    }


    /**
     * 追踪定位模式数据结构
     */
    public static class TrackingBean {

        private boolean on;
        /**
         * Typed as SettingBeanX, a different class from the alarm clock's SettingBean, holding two
         * ints instead of time strings.
         */
        private SettingBeanX setting;

        public SettingBeanX getSetting() {
            return setting;
        }

        public boolean isOn() {
            return on;
        }

        public void setOn(boolean on) {
            this.on = on;
        }

        public void setSetting(SettingBeanX setting) {
            this.setting = setting;
        }

        public static class SettingBeanX {

            /**
             * Both ints default to 0 and accept any value, including zero or negatives; no unit or
             * range is enforced here.
             */
            private int duration;
            private int interval;

            public int getDuration() {
                return duration;
            }

            public int getInterval() {
                return interval;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setInterval(int interval) {
                this.interval = interval;
            }
        }
    }

    /**
     * 按星期定位模式数据结构
     */
    public static class WeekBean {

        private boolean on;
        /**
         * Typed as SettingBeanXX, which carries a time string, a xingqi string and a XqBean of
         * seven flags.
         */
        private SettingBeanXX setting;

        public SettingBeanXX getSetting() {
            return setting;
        }

        public boolean isOn() {
            return on;
        }

        public void setOn(boolean on) {
            this.on = on;
        }

        public void setSetting(SettingBeanXX setting) {
            this.setting = setting;
        }

        public static class SettingBeanXX {

            private String time;
            /**
             * xingqi and xq are stored independently, so nothing keeps this string in step with
             * the seven flags of xq.
             */
            private String xingqi;
            private XqBean xq;

            public String getTime() {
                return time;
            }

            public String getXingqi() {
                return xingqi;
            }

            public XqBean getXq() {
                return xq;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setXingqi(String xingqi) {
                this.xingqi = xingqi;
            }

            public void setXq(XqBean xq) {
                this.xq = xq;
            }

            public static class XqBean {

                /**
                 * Seven independent booleans, all false until set; with no array form, code
                 * reading them must call isXq1 through isXq7 one by one.
                 */
                private boolean xq1;
                private boolean xq2;
                private boolean xq3;
                private boolean xq4;
                private boolean xq5;
                private boolean xq6;
                private boolean xq7;

                public boolean isXq1() {
                    return xq1;
                }

                public boolean isXq2() {
                    return xq2;
                }

                public boolean isXq3() {
                    return xq3;
                }

                public boolean isXq4() {
                    return xq4;
                }

                public boolean isXq5() {
                    return xq5;
                }

                public boolean isXq6() {
                    return xq6;
                }

                public boolean isXq7() {
                    return xq7;
                }

                public void setXq1(boolean xq1) {
                    this.xq1 = xq1;
                }

                public void setXq2(boolean xq2) {
                    this.xq2 = xq2;
                }

                public void setXq3(boolean xq3) {
                    this.xq3 = xq3;
                }

                public void setXq4(boolean xq4) {
                    this.xq4 = xq4;
                }

                public void setXq5(boolean xq5) {
                    this.xq5 = xq5;
                }

                public void setXq6(boolean xq6) {
                    this.xq6 = xq6;
                }

                public void setXq7(boolean xq7) {
                    this.xq7 = xq7;
                }

            }
        }
    }
}
