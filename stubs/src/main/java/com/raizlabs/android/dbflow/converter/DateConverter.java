// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: stores a Date as epoch milliseconds.
package com.raizlabs.android.dbflow.converter;

import java.util.Date;

/**
 * A Date is stored as its milliseconds since 1970 in an INTEGER column; null stays null both ways.
 */
public class DateConverter extends TypeConverter<Long, Date> {

    @Override
    public Long getDBValue(Date model) {
        return model == null ? null : model.getTime();
    }

    @Override
    public Date getModelValue(Long data) {
        return data == null ? null : new Date(data);
    }
}
