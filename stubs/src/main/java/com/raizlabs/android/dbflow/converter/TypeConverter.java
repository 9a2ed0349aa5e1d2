// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: converts a field type to a column value.
package com.raizlabs.android.dbflow.converter;

/**
 * Turns a model field value into what the column stores, and back.
 *
 * @param <DataClass>  the stored type
 * @param <ModelClass> the field type
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
