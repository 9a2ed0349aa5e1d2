// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: a model that saves itself.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Saves, updates and deletes this object through the adapter registered for its class.
 * It has no fields, so Gson and Serializable see only the subclass's own.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class BaseModel {

    private ModelAdapter adapter() {
        return FlowManager.getModelAdapter(getClass());
    }

    public boolean save() {
        return adapter().save(this);
    }

    public boolean update() {
        return adapter().update(this);
    }

    public boolean delete() {
        return adapter().delete(this);
    }
}
