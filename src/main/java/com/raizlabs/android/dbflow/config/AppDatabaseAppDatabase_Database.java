// Generated code (DBFlow 4 form, written by hand for this build): definition of com.pellatra.base.AppDatabase.
package com.raizlabs.android.dbflow.config;

import com.pellatra.base.AppDatabase;
import com.pellatra.entity.BaseDishPlatform_Table;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Dish_Table;
import com.pellatra.entity.PreThridCouponInfo_Table;
import com.pellatra.entity.SettlementWay_Table;
import com.pellatra.entity.XunDianBean;
import com.pellatra.entity.XunDianBean_Table;
import com.pellatra.entity.ZheKou_Table;
import com.pellatra.model.DonePayOrder_Table;
import com.pellatra.model.LocalLineModel_Table;
import com.pellatra.model.MemberModel_Table;
import com.pellatra.model.PeiCaiRelateModel_Table;
import com.pellatra.model.UserJueSeModel_Table;
import com.pellatra.model.UserRightsModel_Table;
import com.pellatra.model.YdSetModel_Table;
import com.pellatra.model.ZhekouRights_Table;
import com.pellatra.newentity.MyOrderInfo;
import com.pellatra.newentity.MyOrderInfo_Table;
import com.pellatra.newentity.MyOrderZhuoTaiDish;
import com.pellatra.newentity.MyOrderZhuoTaiDish_Table;

/**
 * This is generated code. Please do not modify.
 * Every table of AppDatabase and its migrations, by version (one migration per version, so
 * priority orders nothing).
 */
public final class AppDatabaseAppDatabase_Database extends DatabaseDefinition {

  /**
   * Registers the migrations on this definition and every table adapter with the given holder.
   * Nothing is queried or created here.
   */
  public AppDatabaseAppDatabase_Database(DatabaseHolder holder) {
    // Keys run from 40 to 47, each used once, so no two migrations compete for one version.
    // Versions 42 and 44 to 47 all act on Dish, and 40, 41 and 43 on the other three models.
    addMigration(40, new AppDatabase.MigrationDish7(MyOrderZhuoTaiDish.class));
    addMigration(41, new AppDatabase.MigrationDish6(MyOrderInfo.class));
    addMigration(42, new AppDatabase.MigrationDish5(Dish.class));
    addMigration(43, new AppDatabase.MigrationDish4(XunDianBean.class));
    addMigration(44, new AppDatabase.MigrationDish3(Dish.class));
    addMigration(45, new AppDatabase.MigrationDish2(Dish.class));
    addMigration(46, new AppDatabase.MigrationDish1(Dish.class));
    addMigration(47, new AppDatabase.MigrationDish(Dish.class));
    // Each adapter gets this definition, and addModelAdapter also records it in the holder, so a
    // model class can be resolved to its table through either.
    addModelAdapter(new BaseDishPlatform_Table(this), holder);
    // Dish_Table and MyOrderZhuoTaiDish_Table also take the holder, to look up the Date converter
    // that GeneratedDatabaseHolder puts in place before building this class.
    addModelAdapter(new Dish_Table(holder, this), holder);
    addModelAdapter(new DonePayOrder_Table(this), holder);
    addModelAdapter(new LocalLineModel_Table(this), holder);
    addModelAdapter(new MemberModel_Table(this), holder);
    addModelAdapter(new MyOrderInfo_Table(this), holder);
    addModelAdapter(new MyOrderZhuoTaiDish_Table(holder, this), holder);
    addModelAdapter(new PeiCaiRelateModel_Table(this), holder);
    addModelAdapter(new PreThridCouponInfo_Table(this), holder);
    addModelAdapter(new SettlementWay_Table(this), holder);
    addModelAdapter(new UserJueSeModel_Table(this), holder);
    addModelAdapter(new UserRightsModel_Table(this), holder);
    addModelAdapter(new XunDianBean_Table(this), holder);
    addModelAdapter(new YdSetModel_Table(this), holder);
    addModelAdapter(new ZheKou_Table(this), holder);
    addModelAdapter(new ZhekouRights_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    // Binds this definition to AppDatabase, whose NAME and VERSION constants the next two getters
    // return.
    return AppDatabase.class;
  }

  @Override
  public final String getDatabaseName() {
    return AppDatabase.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    // Compared with the version stored on the device to decide which of the keyed migrations above
    // apply.
    return AppDatabase.VERSION;
  }
}
