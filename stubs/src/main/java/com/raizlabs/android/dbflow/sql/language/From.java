// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: the FROM part of a query.
package com.raizlabs.android.dbflow.sql.language;

/**
 * The table a SELECT or DELETE works on; conditions, joins and ordering follow.
 */
public class From<T> extends Where<T> {

    From(String head, Class<T> table) {
        super(head, table);
    }

    /**
     * Conditions land on this From itself, so repeated where calls accumulate; DBFlow returns a
     * new Where each time.
     */
    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            and(condition);
        }
        return this;
    }

    public <J> Join<J, T> innerJoin(Class<J> joinTable) {
        return new Join<>(this, "INNER JOIN", joinTable);
    }

    /**
     * A joined table waiting for its ON conditions. The query still loads models of the FROM table.
     */
    public static final class Join<J, T> {
        private final From<T> from;
        private final Object[] join;

        Join(From<T> from, String kind, Class<J> joinTable) {
            this.from = from;
            this.join = new Object[]{kind, joinTable, null};
            from.joins.add(join);
        }

        public From<T> on(SQLOperator... conditions) {
            OperatorGroup group = OperatorGroup.clause();
            for (SQLOperator condition : conditions) {
                group.and(condition);
            }
            join[2] = group;
            return from;
        }
    }
}
