/*
 * Builds SQL WHERE fragments from column names and a search value, and joins message fields with a
 * "####" separator. Quotes in the search value are doubled before being embedded in a string
 * literal. In subquery mode every other part must pass an identifier check, or no clause is
 * produced.
 */
package com.pellatra.order;

/**
 * 拼接SQL查询条件和发送消息字符串。
 *
 */
public class MyText {

    //根据查询方式拼接SQL的WHERE条件
    public static String ReturnWhere(int orderby, String wherez, String str_send) {
        // An empty column spec or empty value gives an empty string, which adds no condition.
        String SBdWhere = "";
        if (wherez.equals("") || str_send.equals("")) {
            return SBdWhere;
        }
        if (orderby == 1) {  //精确查找
            // For example, column Name with the value O'Brien gives " AND Name='O''Brien'".
            SBdWhere = " AND " + wherez + "='" + escapeLiteral(str_send) + "'";
        } else if (orderby == 2) {  //模糊查找
            // With "Name,Code" and "ab", this gives " AND (Name LIKE '%ab%' OR Code LIKE '%ab%')".
            String[] wherearray = wherez.split(",");
            if (wherearray.length == 1) {
                SBdWhere = " AND " + wherez + " LIKE '%" + escapeLiteral(str_send) + "%'";
            } else {
                String Wherelk = "";
                for (String sW : wherearray) {
                    if (sW != "") {
                        if (Wherelk == "") {
                            Wherelk = sW + " LIKE '%" + escapeLiteral(str_send) + "%'";
                        } else {
                            Wherelk += " OR " + sW + " LIKE '%" + escapeLiteral(str_send) + "%'";
                        }
                    }
                }
                SBdWhere = " AND (" + Wherelk + ")";
            }
        } else {
            // Every other orderby value lands here. str_send must read
            // "selectColumn,table,conditionColumn...,value".
            String[] wherearray = str_send.split(",");
            // Too few parts or a part that fails the identifier check leaves the result empty.
            if (wherearray.length >= 4 && wherearray[wherearray.length - 1] != "" && isIdentifierList(wherearray)) {
                wherearray[wherearray.length - 1] = escapeLiteral(wherearray[wherearray.length - 1]);
                // With wherez Id, the value "Id,Dish,Name,fish" and orderby 3, the result is " AND
                // Id IN (SELECT Id FROM Dish WHERE 1=1 AND Name='fish')".
                SBdWhere = " AND " + wherez + " IN (SELECT " + wherearray[0] + " FROM " + wherearray[1] + " WHERE 1=1";
                // There is exactly one condition column. For an orderby other than 3 or 4, the
                // subquery keeps only WHERE 1=1.
                if (wherearray.length == 4) {
                    if (orderby == 3) {
                        SBdWhere += " AND " + wherearray[2] + "='" + wherearray[wherearray.length - 1] + "'";
                    } else if (orderby == 4) {
                        SBdWhere += " AND " + wherearray[2] + " LIKE '%" + wherearray[wherearray.length - 1] + "%'";
                    }
                } else {
                    SBdWhere += " AND (";
                    String strCdt = "";
                    // The condition columns run from index 2 up to the part before the value, and
                    // they are joined with OR.
                    for (int di = 2; di < wherearray.length - 1; di++) {
                        if (strCdt == "") {
                            if (orderby == 3) {
                                strCdt = wherearray[di] + "='" + wherearray[wherearray.length - 1] + "'";
                            } else if (orderby == 4) {
                                strCdt = wherearray[di] + " LIKE '%" + wherearray[wherearray.length - 1] + "%'";
                            }
                        } else {
                            if (orderby == 3) {
                                strCdt += " OR " + wherearray[di] + "='" + wherearray[wherearray.length - 1] + "'";
                            } else if (orderby == 4) {
                                strCdt += " OR " + wherearray[di] + " LIKE '%" + wherearray[wherearray.length - 1] + "%'";
                            }
                        }
                    }
                    SBdWhere += strCdt + ")";
                }
                SBdWhere += ")"; //最外层括号闭合。
            }
        }
        return SBdWhere;
    }

    //字符串常量中的单引号按SQL规则写成两个单引号
    private static String escapeLiteral(String value) {
        return value.replace("'", "''");
    }

    //除最后一项外，列名和表名只允许由字母、数字、下划线、点和方括号组成
    private static boolean isIdentifierList(String[] parts) {
        for (int i = 0; i < parts.length - 1; i++) {
            // Each part may have surrounding whitespace but otherwise may hold only letters,
            // digits, underscores, dots and square brackets.
            if (!parts[i].matches("\\s*[\\p{L}\\p{N}_.\\[\\]]+\\s*")) {
                return false;
            }
        }
        return true;
    }

    /**
     * {"a","b","c"} gives "a####b####c". A null or empty array gives an empty string.
     */
    public static String ReturnSendMsgString(String[] strInput) {
        Boolean boolNew = true;
        String strRequestLine = "";
        if (strInput != null && strInput.length > 0) {
            for (String strL : strInput) {
                if (boolNew) {
                    strRequestLine += strL;
                    boolNew = false;
                } else {
                    strRequestLine += "####" + strL;
                }
            }
        }
        return strRequestLine;
    }

}
