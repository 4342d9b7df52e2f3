/*
 * Holds a decoded result as nested plain objects with no behaviour beyond storing and returning
 * values. ApiResult carries a status int, a message and a list of DeviceRecord. Each DeviceRecord
 * embeds a DeviceModel (which embeds a Manufacturer), a ServiceProvider, a FeeYearPlan and a
 * FeeForeverPlan. No method calls another, nothing is checked or derived, and setters may be
 * called in any order. Every type has only the implicit no-argument constructor, so each object
 * starts with Java defaults (0, 0.0, false, null) and is filled field by field through its
 * setters.
 */
package com.tortetia.location.terminal.http.device;

import java.util.List;

/**
 * Top-level container for one reply. The public getter and setter pairs follow JavaBeans naming,
 * so each private field is reachable as a bean property of the same name. The class does not
 * override equals or hashCode, so two results with equal contents still compare unequal and are
 * kept apart in hash-based collections.
 */
public class ApiResult {
    /**
     * Any int is accepted; no value is rejected. A result whose code was never set reads as 0, so
     * it cannot be told apart from one where 0 was set explicitly.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setData is called, so code that iterates the records must handle null as
     * well as an empty list.
     */
    private List<DeviceRecord> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the very list that was stored, not a copy, so adding or removing elements through
     * the returned reference changes what this result holds.
     */
    public List<DeviceRecord> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference as it is, with no copy and no null check. Later changes
     * the caller makes to that list show through getData.
     */
    public void setData(List<DeviceRecord> data) {
        this.data = data;
    }

    /**
     * Static nested type, so it can be created with new ApiResult.DeviceRecord() without an
     * enclosing ApiResult. It stores plain id strings (groupId, modelId, serviceProviderId,
     * feeYearId, feeForeverId) next to the embedded objects (group, model, serviceProvider,
     * feeYear, feeForever). Nothing in this class keeps each pair in step, so setting modelId
     * leaves model untouched, and the two can disagree. Equality is object identity, so two
     * records with the same imei still count as two entries in a HashSet.
     */
    public static class DeviceRecord {
        private String id;
        private String imei;
        private String sim;
        private String groupId;
        private String modelId;
        /**
         * Object-typed fields such as operator and luRuRen hold whatever value was set. A caller
         * must test the runtime type with instanceof before casting, otherwise a cast to the wrong
         * type throws ClassCastException.
         */
        private Object operator;
        private String luRuRenId;
        private Object luRuRen;
        /**
         * Time values here and in startTime and expireTime are kept as raw text. No parsing or
         * format check happens, so a malformed value is stored and returned unchanged.
         * shengChanTime is Object and may hold a value of any type.
         */
        private String luRuTime;
        private Object shengChanTime;
        private String startTime;
        /**
         * Primitive boolean flags default to false. A record where the flag was never set
         * therefore reads exactly like one set to false.
         */
        private boolean zhuanChu;
        /**
         * Held as long, so it spans the full 64-bit range, unlike the int-typed opAt below. No
         * unit or conversion is applied.
         */
        private long serviceTime;
        private String expireTime;
        /**
         * As an int this holds at most 2147483647. A larger long narrowed into it with a cast
         * wraps around: for example (int) 2147483648L gives -2147483648, which the setter stores
         * without complaint.
         */
        private int opAt;
        private String opBy;
        /**
         * Only stored. No method here reads it, and a record with delFlag true is still returned
         * by getData along with the others.
         */
        private boolean delFlag;
        private boolean serviceStatus;
        private String serviceProviderId;
        private String feeYearId;
        private String feeForeverId;
        /**
         * The embedded objects below are null until set. A chain such as
         * getModel().getManufacturer().getName() needs a null check at each step to avoid a
         * NullPointerException.
         */
        private DeviceModel model;
        private ServiceProvider serviceProvider;
        private FeeYearPlan feeYear;
        private FeeForeverPlan feeForever;
        private Object group;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getSim() {
            return sim;
        }

        public void setSim(String sim) {
            this.sim = sim;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public Object getOperator() {
            return operator;
        }

        public void setOperator(Object operator) {
            this.operator = operator;
        }

        public String getLuRuRenId() {
            return luRuRenId;
        }

        public void setLuRuRenId(String luRuRenId) {
            this.luRuRenId = luRuRenId;
        }

        public Object getLuRuRen() {
            return luRuRen;
        }

        public void setLuRuRen(Object luRuRen) {
            this.luRuRen = luRuRen;
        }

        public String getLuRuTime() {
            return luRuTime;
        }

        public void setLuRuTime(String luRuTime) {
            this.luRuTime = luRuTime;
        }

        public Object getShengChanTime() {
            return shengChanTime;
        }

        public void setShengChanTime(Object shengChanTime) {
            this.shengChanTime = shengChanTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        /**
         * Boolean getters use the "is" prefix, which JavaBeans accepts for primitive booleans. The
         * pair isZhuanChu and setZhuanChu therefore forms the property zhuanChu, matching the
         * field name.
         */
        public boolean isZhuanChu() {
            return zhuanChu;
        }

        public void setZhuanChu(boolean zhuanChu) {
            this.zhuanChu = zhuanChu;
        }

        public long getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(long serviceTime) {
            this.serviceTime = serviceTime;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public int getOpAt() {
            return opAt;
        }

        public void setOpAt(int opAt) {
            this.opAt = opAt;
        }

        public String getOpBy() {
            return opBy;
        }

        public void setOpBy(String opBy) {
            this.opBy = opBy;
        }

        public boolean isDelFlag() {
            return delFlag;
        }

        public void setDelFlag(boolean delFlag) {
            this.delFlag = delFlag;
        }

        public boolean isServiceStatus() {
            return serviceStatus;
        }

        public void setServiceStatus(boolean serviceStatus) {
            this.serviceStatus = serviceStatus;
        }

        public String getServiceProviderId() {
            return serviceProviderId;
        }

        public void setServiceProviderId(String serviceProviderId) {
            this.serviceProviderId = serviceProviderId;
        }

        public String getFeeYearId() {
            return feeYearId;
        }

        public void setFeeYearId(String feeYearId) {
            this.feeYearId = feeYearId;
        }

        public String getFeeForeverId() {
            return feeForeverId;
        }

        public void setFeeForeverId(String feeForeverId) {
            this.feeForeverId = feeForeverId;
        }

        /**
         * Returns the stored DeviceModel itself, so changing its fields through the returned
         * reference changes what this record shows.
         */
        public DeviceModel getModel() {
            return model;
        }

        /**
         * Stores the reference as given, including null, and leaves modelId untouched.
         */
        public void setModel(DeviceModel model) {
            this.model = model;
        }

        public ServiceProvider getServiceProvider() {
            return serviceProvider;
        }

        public void setServiceProvider(ServiceProvider serviceProvider) {
            this.serviceProvider = serviceProvider;
        }

        public FeeYearPlan getFeeYear() {
            return feeYear;
        }

        public void setFeeYear(FeeYearPlan feeYear) {
            this.feeYear = feeYear;
        }

        public FeeForeverPlan getFeeForever() {
            return feeForever;
        }

        public void setFeeForever(FeeForeverPlan feeForever) {
            this.feeForever = feeForever;
        }

        public Object getGroup() {
            return group;
        }

        public void setGroup(Object group) {
            this.group = group;
        }

        /**
         * Static nested type reached through DeviceRecord.getModel(). Like its parent it pairs an
         * id string (manufacturerId) with an embedded object (manufacturer), and nothing here
         * keeps the two consistent.
         */
        public static class DeviceModel {
            private String id;
            private String manufacturerId;
            private String name;
            private String instructions;
            private String protocol;
            /**
             * Kept as an opaque string. No parsing or validation happens in this class, and the
             * same applies to instructions and protocol.
             */
            private String config;
            private int opAt;
            private String opBy;
            private boolean delFlag;
            /**
             * Null until setManufacturer is called, even when manufacturerId is set.
             */
            private Manufacturer manufacturer;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getManufacturerId() {
                return manufacturerId;
            }

            public void setManufacturerId(String manufacturerId) {
                this.manufacturerId = manufacturerId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getInstructions() {
                return instructions;
            }

            public void setInstructions(String instructions) {
                this.instructions = instructions;
            }

            public String getProtocol() {
                return protocol;
            }

            public void setProtocol(String protocol) {
                this.protocol = protocol;
            }

            public String getConfig() {
                return config;
            }

            public void setConfig(String config) {
                this.config = config;
            }

            public int getOpAt() {
                return opAt;
            }

            public void setOpAt(int opAt) {
                this.opAt = opAt;
            }

            public String getOpBy() {
                return opBy;
            }

            public void setOpBy(String opBy) {
                this.opBy = opBy;
            }

            public boolean isDelFlag() {
                return delFlag;
            }

            public void setDelFlag(boolean delFlag) {
                this.delFlag = delFlag;
            }

            public Manufacturer getManufacturer() {
                return manufacturer;
            }

            public void setManufacturer(Manufacturer manufacturer) {
                this.manufacturer = manufacturer;
            }

            /**
             * Leaf of the model branch, holding only strings and primitives. Its opAt and delFlag
             * follow the same rules as the fields of the same name in DeviceRecord: int range
             * limits and a false default.
             */
            public static class Manufacturer {
                private String id;
                private String name;
                private String address;
                private String phone;
                private String charger;
                private int opAt;
                private String opBy;
                private boolean delFlag;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public String getCharger() {
                    return charger;
                }

                public void setCharger(String charger) {
                    this.charger = charger;
                }

                public int getOpAt() {
                    return opAt;
                }

                public void setOpAt(int opAt) {
                    this.opAt = opAt;
                }

                public String getOpBy() {
                    return opBy;
                }

                public void setOpBy(String opBy) {
                    this.opBy = opBy;
                }

                public boolean isDelFlag() {
                    return delFlag;
                }

                public void setDelFlag(boolean delFlag) {
                    this.delFlag = delFlag;
                }
            }
        }

        /**
         * Static nested type reached through DeviceRecord.getServiceProvider(). It mixes typed
         * fields with many Object-typed ones. Only the typed fields give any compile-time
         * guarantee about what they hold.
         */
        public static class ServiceProvider {
            private String id;
            private String username;
            private String loginname;
            private String phone;
            private String email;
            /**
             * Each of these Object-typed fields (roles through secondMenus, unit and customMenu)
             * can hold any value. A caller must check the runtime type before use.
             */
            private Object roles;
            private Object menus;
            private Object units;
            private Object customMenus;
            private Object firstMenus;
            private Object secondMenus;
            private String unitid;
            private Object unit;
            private int opAt;
            private String opBy;
            private boolean delFlag;
            private String loginIp;
            /**
             * Stored as int, so values are limited to the 32-bit signed range. This field and
             * loginCount both default to 0 when never set.
             */
            private int loginAt;
            private int loginCount;
            private String charger;
            private String address;
            /**
             * An int total: any larger value must be narrowed before setting, and narrowing wraps,
             * as with opAt.
             */
            private int earnTotal;
            /**
             * The field is named isOnline, and its accessors are isIsOnline and setIsOnline. By
             * JavaBeans rules the getter isIsOnline still yields the property name isOnline, so
             * the property matches the field.
             */
            private boolean isOnline;
            private boolean disabled;
            /**
             * Both coordinates default to 0.0, which is also a valid coordinate. A provider whose
             * location was never set therefore reads as the point 0.0, 0.0 rather than as missing.
             */
            private double geoAddressLng;
            private double geoAddressLat;
            private boolean loginBoxed;
            private boolean loginScroll;
            private String loginTheme;
            private boolean loginSidebar;
            private Object customMenu;
            private boolean loginPjax;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getLoginname() {
                return loginname;
            }

            public void setLoginname(String loginname) {
                this.loginname = loginname;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public Object getRoles() {
                return roles;
            }

            public void setRoles(Object roles) {
                this.roles = roles;
            }

            public Object getMenus() {
                return menus;
            }

            public void setMenus(Object menus) {
                this.menus = menus;
            }

            public Object getUnits() {
                return units;
            }

            public void setUnits(Object units) {
                this.units = units;
            }

            public Object getCustomMenus() {
                return customMenus;
            }

            public void setCustomMenus(Object customMenus) {
                this.customMenus = customMenus;
            }

            public Object getFirstMenus() {
                return firstMenus;
            }

            public void setFirstMenus(Object firstMenus) {
                this.firstMenus = firstMenus;
            }

            public Object getSecondMenus() {
                return secondMenus;
            }

            public void setSecondMenus(Object secondMenus) {
                this.secondMenus = secondMenus;
            }

            public String getUnitid() {
                return unitid;
            }

            public void setUnitid(String unitid) {
                this.unitid = unitid;
            }

            public Object getUnit() {
                return unit;
            }

            public void setUnit(Object unit) {
                this.unit = unit;
            }

            public int getOpAt() {
                return opAt;
            }

            public void setOpAt(int opAt) {
                this.opAt = opAt;
            }

            public String getOpBy() {
                return opBy;
            }

            public void setOpBy(String opBy) {
                this.opBy = opBy;
            }

            public boolean isDelFlag() {
                return delFlag;
            }

            public void setDelFlag(boolean delFlag) {
                this.delFlag = delFlag;
            }

            public String getLoginIp() {
                return loginIp;
            }

            public void setLoginIp(String loginIp) {
                this.loginIp = loginIp;
            }

            public int getLoginAt() {
                return loginAt;
            }

            public void setLoginAt(int loginAt) {
                this.loginAt = loginAt;
            }

            public int getLoginCount() {
                return loginCount;
            }

            public void setLoginCount(int loginCount) {
                this.loginCount = loginCount;
            }

            public String getCharger() {
                return charger;
            }

            public void setCharger(String charger) {
                this.charger = charger;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getEarnTotal() {
                return earnTotal;
            }

            public void setEarnTotal(int earnTotal) {
                this.earnTotal = earnTotal;
            }

            /**
             * Built from the "is" prefix plus the capitalised field name, which produces the
             * doubled prefix. Renaming either this method or setIsOnline alone would break the
             * JavaBeans pairing.
             */
            public boolean isIsOnline() {
                return isOnline;
            }

            public void setIsOnline(boolean isOnline) {
                this.isOnline = isOnline;
            }

            public boolean isDisabled() {
                return disabled;
            }

            public void setDisabled(boolean disabled) {
                this.disabled = disabled;
            }

            public double getGeoAddressLng() {
                return geoAddressLng;
            }

            public void setGeoAddressLng(double geoAddressLng) {
                this.geoAddressLng = geoAddressLng;
            }

            public double getGeoAddressLat() {
                return geoAddressLat;
            }

            public void setGeoAddressLat(double geoAddressLat) {
                this.geoAddressLat = geoAddressLat;
            }

            public boolean isLoginBoxed() {
                return loginBoxed;
            }

            public void setLoginBoxed(boolean loginBoxed) {
                this.loginBoxed = loginBoxed;
            }

            public boolean isLoginScroll() {
                return loginScroll;
            }

            public void setLoginScroll(boolean loginScroll) {
                this.loginScroll = loginScroll;
            }

            public String getLoginTheme() {
                return loginTheme;
            }

            public void setLoginTheme(String loginTheme) {
                this.loginTheme = loginTheme;
            }

            public boolean isLoginSidebar() {
                return loginSidebar;
            }

            public void setLoginSidebar(boolean loginSidebar) {
                this.loginSidebar = loginSidebar;
            }

            public Object getCustomMenu() {
                return customMenu;
            }

            public void setCustomMenu(Object customMenu) {
                this.customMenu = customMenu;
            }

            public boolean isLoginPjax() {
                return loginPjax;
            }

            public void setLoginPjax(boolean loginPjax) {
                this.loginPjax = loginPjax;
            }
        }

        /**
         * Static nested type reached through DeviceRecord.getFeeYear(). Its field list is the same
         * as FeeForeverPlan's. The two differ only in the declared type of types, so neither can
         * be passed where the other is expected.
         */
        public static class FeeYearPlan {
            private String id;
            private String name;
            private String type;
            /**
             * Declared as YearTerms, not ForeverYearTerms. Although both have the same two string
             * fields, an instance of one cannot be assigned to the other.
             */
            private YearTerms types;
            /**
             * Whole-number int with no unit applied; it defaults to 0 when never set.
             */
            private int cost;
            private boolean moRen;
            /**
             * This class also stores yearServiceTime and foreverServiceTime. Nothing here derives
             * or checks one from another, so the three long values can hold unrelated numbers.
             */
            private long serviceTime;
            private int opAt;
            private String opBy;
            private boolean delFlag;
            private Object owner;
            private String ownerId;
            private long yearServiceTime;
            private long foreverServiceTime;
            /**
             * These four int fields (yearMin, yearRecommond, foreverMin, foreverRecommond) are
             * only stored. No ordering between them is checked, so a min above a recommond value
             * is accepted as is.
             */
            private int yearMin;
            private int yearRecommond;
            private int foreverMin;
            private int foreverRecommond;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public YearTerms getTypes() {
                return types;
            }

            public void setTypes(YearTerms types) {
                this.types = types;
            }

            public int getCost() {
                return cost;
            }

            public void setCost(int cost) {
                this.cost = cost;
            }

            public boolean isMoRen() {
                return moRen;
            }

            public void setMoRen(boolean moRen) {
                this.moRen = moRen;
            }

            public long getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(long serviceTime) {
                this.serviceTime = serviceTime;
            }

            public int getOpAt() {
                return opAt;
            }

            public void setOpAt(int opAt) {
                this.opAt = opAt;
            }

            public String getOpBy() {
                return opBy;
            }

            public void setOpBy(String opBy) {
                this.opBy = opBy;
            }

            public boolean isDelFlag() {
                return delFlag;
            }

            public void setDelFlag(boolean delFlag) {
                this.delFlag = delFlag;
            }

            public Object getOwner() {
                return owner;
            }

            public void setOwner(Object owner) {
                this.owner = owner;
            }

            public String getOwnerId() {
                return ownerId;
            }

            public void setOwnerId(String ownerId) {
                this.ownerId = ownerId;
            }

            public long getYearServiceTime() {
                return yearServiceTime;
            }

            public void setYearServiceTime(long yearServiceTime) {
                this.yearServiceTime = yearServiceTime;
            }

            public long getForeverServiceTime() {
                return foreverServiceTime;
            }

            public void setForeverServiceTime(long foreverServiceTime) {
                this.foreverServiceTime = foreverServiceTime;
            }

            public int getYearMin() {
                return yearMin;
            }

            public void setYearMin(int yearMin) {
                this.yearMin = yearMin;
            }

            public int getYearRecommond() {
                return yearRecommond;
            }

            public void setYearRecommond(int yearRecommond) {
                this.yearRecommond = yearRecommond;
            }

            public int getForeverMin() {
                return foreverMin;
            }

            public void setForeverMin(int foreverMin) {
                this.foreverMin = foreverMin;
            }

            public int getForeverRecommond() {
                return foreverRecommond;
            }

            public void setForeverRecommond(int foreverRecommond) {
                this.foreverRecommond = foreverRecommond;
            }

            /**
             * Holds two strings kept as text with no parsing. Both are null until set.
             */
            public static class YearTerms {
                private String year;
                private String forever;

                public String getYear() {
                    return year;
                }

                public void setYear(String year) {
                    this.year = year;
                }

                public String getForever() {
                    return forever;
                }

                public void setForever(String forever) {
                    this.forever = forever;
                }
            }
        }

        /**
         * Static nested type reached through DeviceRecord.getFeeForever(). It carries the same
         * fields, defaults and lack of cross-checks as FeeYearPlan, with types declared as
         * ForeverYearTerms.
         */
        public static class FeeForeverPlan {
            private String id;
            private String name;
            private String type;
            /**
             * Declared as ForeverYearTerms, so a YearTerms instance taken from a FeeYearPlan
             * cannot be passed to setTypes here even though the shapes match.
             */
            private ForeverYearTerms types;
            private int cost;
            private boolean moRen;
            /**
             * As in FeeYearPlan, this value and the yearServiceTime and foreverServiceTime fields
             * below are independent longs that no code here relates.
             */
            private long serviceTime;
            private int opAt;
            private String opBy;
            private boolean delFlag;
            private Object owner;
            private String ownerId;
            private long yearServiceTime;
            private long foreverServiceTime;
            private int yearMin;
            private int yearRecommond;
            private int foreverMin;
            private int foreverRecommond;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public ForeverYearTerms getTypes() {
                return types;
            }

            public void setTypes(ForeverYearTerms types) {
                this.types = types;
            }

            public int getCost() {
                return cost;
            }

            public void setCost(int cost) {
                this.cost = cost;
            }

            public boolean isMoRen() {
                return moRen;
            }

            public void setMoRen(boolean moRen) {
                this.moRen = moRen;
            }

            public long getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(long serviceTime) {
                this.serviceTime = serviceTime;
            }

            public int getOpAt() {
                return opAt;
            }

            public void setOpAt(int opAt) {
                this.opAt = opAt;
            }

            public String getOpBy() {
                return opBy;
            }

            public void setOpBy(String opBy) {
                this.opBy = opBy;
            }

            public boolean isDelFlag() {
                return delFlag;
            }

            public void setDelFlag(boolean delFlag) {
                this.delFlag = delFlag;
            }

            public Object getOwner() {
                return owner;
            }

            public void setOwner(Object owner) {
                this.owner = owner;
            }

            public String getOwnerId() {
                return ownerId;
            }

            public void setOwnerId(String ownerId) {
                this.ownerId = ownerId;
            }

            public long getYearServiceTime() {
                return yearServiceTime;
            }

            public void setYearServiceTime(long yearServiceTime) {
                this.yearServiceTime = yearServiceTime;
            }

            public long getForeverServiceTime() {
                return foreverServiceTime;
            }

            public void setForeverServiceTime(long foreverServiceTime) {
                this.foreverServiceTime = foreverServiceTime;
            }

            public int getYearMin() {
                return yearMin;
            }

            public void setYearMin(int yearMin) {
                this.yearMin = yearMin;
            }

            public int getYearRecommond() {
                return yearRecommond;
            }

            public void setYearRecommond(int yearRecommond) {
                this.yearRecommond = yearRecommond;
            }

            public int getForeverMin() {
                return foreverMin;
            }

            public void setForeverMin(int foreverMin) {
                this.foreverMin = foreverMin;
            }

            public int getForeverRecommond() {
                return foreverRecommond;
            }

            public void setForeverRecommond(int foreverRecommond) {
                this.foreverRecommond = foreverRecommond;
            }

            /**
             * Holds the same two string fields as YearTerms but is a separate type. Copying
             * between the two means reading each getter and calling the matching setter by hand.
             */
            public static class ForeverYearTerms {
                private String year;
                private String forever;

                public String getYear() {
                    return year;
                }

                public void setYear(String year) {
                    this.year = year;
                }

                public String getForever() {
                    return forever;
                }

                public void setForever(String forever) {
                    this.forever = forever;
                }
            }
        }
    }
}
