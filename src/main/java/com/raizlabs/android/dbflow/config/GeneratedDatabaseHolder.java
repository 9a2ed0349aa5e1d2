// Generated code (DBFlow 4 form, written by hand for this build): the holder FlowManager.init loads.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * This is generated code. Please do not modify.
 * Registers the Date converter the *_Table classes look up and the app's two databases.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    // Put in first, because table adapters built inside the database constructors below look this
    // converter up.
    typeConverters.put(Date.class, new DateConverter());
    // Each definition registers its tables through the holder reference it receives, so the
    // instances need not be kept.
    new AppDatabaseAppDatabase_Database(this);
    new CaiMMDatabaseCaiMMDatabase_Database(this);
  }
}
