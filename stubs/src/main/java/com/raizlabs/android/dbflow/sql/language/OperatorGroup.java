// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: conditions joined by AND/OR.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined in the order added, each by the AND or OR it was added with. A group inside
 * another is written in parentheses.
 */
public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> operators = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator operator) {
        return add(" AND ", operator);
    }

    public OperatorGroup or(SQLOperator operator) {
        return add(" OR ", operator);
    }

    private OperatorGroup add(String separator, SQLOperator operator) {
        separators.add(separator);
        operators.add(operator);
        return this;
    }

    public boolean isEmpty() {
        return operators.isEmpty();
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        for (int i = 0; i < operators.size(); i++) {
            if (i > 0) {
                sql.append(separators.get(i));
            }
            SQLOperator operator = operators.get(i);
            if (operator instanceof OperatorGroup) {
                sql.append('(');
                operator.appendTo(sql, args);
                sql.append(')');
            } else {
                operator.appendTo(sql, args);
            }
        }
    }
}
