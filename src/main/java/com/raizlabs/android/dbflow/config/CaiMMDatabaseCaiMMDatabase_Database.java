// Generated code (DBFlow 4 form, written by hand for this build): definition of com.pellatra.order.CaiMMDatabase.
package com.raizlabs.android.dbflow.config;

import com.pellatra.order.CaiMMDatabase;
import com.pellatra.order.PcDish_Table;

/**
 * This is generated code. Please do not modify.
 */
public final class CaiMMDatabaseCaiMMDatabase_Database extends DatabaseDefinition {

  /**
   * Only PcDish_Table is registered and no migration is added, so a change of
   * CaiMMDatabase.VERSION has no upgrade step here.
   */
  public CaiMMDatabaseCaiMMDatabase_Database(DatabaseHolder holder) {
    addModelAdapter(new PcDish_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    // Lookups keyed by CaiMMDatabase.class resolve to this definition.
    return CaiMMDatabase.class;
  }

  @Override
  public final String getDatabaseName() {
    return CaiMMDatabase.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    return CaiMMDatabase.VERSION;
  }
}
