/*
 * Holds mutable static settings for reaching the web services: server, port, a network timeout,
 * and IDs the Javadoc says must come from configuration. Each service URL is built from SERVER and
 * PORT, and setServer and setPort rebuild every one of them. Code must therefore read the URL
 * fields after those setters run rather than keeping an earlier copy.
 */
package com.pellatra.lib;

public class Constants {
    /**
     * Default host; until setServer or setPort runs, every URL below points at it on port 80.
     */
    public static String SERVER = "www.server.example";
    public static String PORT = "80";
    public static int TIME_OUT = 50; // 网络访问超时
    /**
     * 餐厅ID，操作时必须给出该ID。运行中必须在配置文件中给出。
     */
    public static String MD_ID = "";
    /**
     * 商家名称。运行中必须在配置文件中给出。
     */
    public static String MD_NAME = "";
    /**
     * 菜谱ID，操作时必须给出该ID。运行中必须在配置文件中给出。
     */
    public static String BIZ_CAIPU_ID = "";
    /**
     * 对应的收银机的ID值。运行中必须在配置文件中给出。
     */
    public static String TMLC_ID = "00000001";
    /**
     * 开台时，给予的第1个临时的Dc（台位、Pax人数）信息。
     */
    public static String FirstDcID = "9#99$0$0*1";
    /**
     * 开台选择台位时，多选台位信息。
     */
    public static String MulSelDeskID = "99$$0*8#8002";
    /** 1、订单Web 远程服务地址。 */
    public static String WEB_SERVICE_ORDER = "http://" + SERVER + ":" + PORT
            + "/webserver/WebService/OrderService.asmx";
    /** 2、Web 远程服务地址：基础数据服务功能。 */
    public static String WEB_SERVICE_BASE = "http://" + SERVER + ":" + PORT
            + "/webserver/WebService/BaseService.asmx";
    /** 3、 Web 远程服务地址：厨房服务功能。 */
    public static String WEB_SERVICE_KITCHEN = "http://" + SERVER + ":" + PORT
            + "/webserver/WebService/KitchenService.asmx";
    /** 4、Web 远程服务地址：预定服务功能。 */
    public static String WEB_SERVICE_YUDING = "http://" + SERVER + ":" + PORT
            + "/webserver/WebService/YuDingService.asmx";
    /** 5、Web 远程服务地址：会员服务。 */
    public static String WEB_SERVICE_MEMBER = "http://" + SERVER + ":" + PORT
            + "/WebServer/WebService/MemberService.asmx";
    /** 6、Web 远程服务地址：CombService服务。 */
    public static String WEB_SERVICE_SCOMB = "http://" + SERVER + ":" + PORT
            + "/WebServer/WebService/ScombService.asmx";

    /** 7、Web 远程服务地址：PrintService服务。 */
    public static String WEB_SERVICE_PRINT = "http://" + SERVER + ":" + PORT
            + "/WebServer/WebService/PrintService.asmx";
    /** 8、Web 远程服务地址：ENTITYService服务。 */
    public static String WEB_SERVICE_ENTITY = "http://" + SERVER + ":" + PORT
            + "/WebServer/WebService/EntityService.asmx";

    public enum Service {BASE, ORDER, KITCHEN, YUDING}

    ;

    // 设置下访问本地局域网的Web服务的配置参数
    public static void setServer(String server) {
        // A null or empty server is ignored and leaves every URL unchanged. Whitespace-only text
        // is accepted as it is, whereas setPort trims before its check.
        if (null == server || server.isEmpty())
            return;
        SERVER = server;
        // All nine URLs, the cloud member one included, are rebuilt here with the new SERVER and
        // the current PORT. Any URL left out here would keep the old host.
        WEB_SERVICE_ORDER = "http://" + SERVER + ":" + PORT
                + "/webserver/WebService/OrderService.asmx";
        WEB_SERVICE_BASE = "http://" + SERVER + ":" + PORT
                + "/webserver/WebService/BaseService.asmx";
        WEB_SERVICE_KITCHEN = "http://" + SERVER + ":" + PORT
                + "/webserver/WebService/KitchenService.asmx";
        WEB_SERVICE_YUDING = "http://" + SERVER + ":" + PORT
                + "/webserver/WebService/YuDingService.asmx";
        WEB_SERVICE_MEMBER = "http://" + SERVER + ":" + PORT
                + "/WebServer/WebService/MemberService.asmx";
        WEB_SERVICE_SCOMB = "http://" + SERVER + ":" + PORT
                + "/WebServer/WebService/ScombService.asmx";
        WEB_SERVICE_PRINT = "http://" + SERVER + ":" + PORT
                + "/WebServer/WebService/PrintService.asmx";
        WEB_SERVICE_ENTITY = "http://" + SERVER + ":" + PORT
                + "/WebServer/WebService/EntityService.asmx";
        /** 云会员服务。 */
        WEB_SETVICE_MEMBERCLOUD = "http://" + SERVER + ":" + PORT
                + "/WebServer/WebService/MemberCloudservice.asmx";

    }

    public static void setPort(String port) {
        // A null, empty or blank port is ignored; otherwise the value is stored as given, without
        // trimming.
        if (null == port || port.trim().isEmpty())
            return;
        PORT = port;
        // Same rebuild as setServer, using the current SERVER and the new PORT, so calling the two
        // setters in either order yields the same URLs.
        WEB_SERVICE_ORDER = "http://" + SERVER + ":" + PORT
                + "/webserver/WebService/OrderService.asmx";
        WEB_SERVICE_BASE = "http://" + SERVER + ":" + PORT
                + "/webserver/WebService/BaseService.asmx";
        WEB_SERVICE_KITCHEN = "http://" + SERVER + ":" + PORT
                + "/webserver/WebService/KitchenService.asmx";
        WEB_SERVICE_YUDING = "http://" + SERVER + ":" + PORT
                + "/webserver/WebService/YuDingService.asmx";
        WEB_SERVICE_MEMBER = "http://" + SERVER + ":" + PORT
                + "/WebServer/WebService/MemberService.asmx";
        WEB_SERVICE_SCOMB = "http://" + SERVER + ":" + PORT
                + "/WebServer/WebService/ScombService.asmx";
        WEB_SERVICE_PRINT = "http://" + SERVER + ":" + PORT
                + "/WebServer/WebService/PrintService.asmx";
        WEB_SERVICE_ENTITY = "http://" + SERVER + ":" + PORT
                + "/WebServer/WebService/EntityService.asmx";
        /** 云会员服务。 */
        WEB_SETVICE_MEMBERCLOUD = "http://" + SERVER + ":" + PORT
                + "/WebServer/WebService/MemberCloudservice.asmx";


    }
    /**
     * Only stores the value; no URL depends on it.
     */
    public static void setTimeOut(int timeOut) {
        TIME_OUT = timeOut;
    }
    /**
     * Declared after the setters, but initialized with the other static fields in textual order
     * after SERVER and PORT are set, so it starts with the same host and port as the rest.
     */
    public static String WEB_SETVICE_MEMBERCLOUD = "http://" + SERVER + ":"
            + PORT + "/WebServer/WebService/MemberCloudservice.asmx";

    /**
     * @Fields KEYS_LIST_ORDER_ZT_DISH_RELATION : key array for list_order_zt_dish_relation
     * hash map cache
     */
    @Deprecated
    public static final String[] KEYS_LIST_ORDER_ZT_DISH_RELATION = {"nameorcode", "orderzt_id",
            "dishtypeid", "dish_status", "ifhuacai"};


}
