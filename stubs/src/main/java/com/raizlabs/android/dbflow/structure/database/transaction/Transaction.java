// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which Maven does not serve: a transaction with result callbacks.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * execute() runs the work at once, in one database transaction on the calling thread, and posts
 * success or error to the main thread afterwards, as DBFlow delivers them. An error with no error
 * callback is thrown.
 */
public final class Transaction {

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;
    private final Error error;
    private final Success success;

    private Transaction(Builder builder) {
        transaction = builder.transaction;
        databaseDefinition = builder.databaseDefinition;
        error = builder.error;
        success = builder.success;
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            // The work runs synchronously here, whereas DBFlow's execute() hands the transaction
            // to a background queue and returns at once.
            databaseDefinition.executeTransaction(transaction);
        } catch (final RuntimeException e) {
            if (error == null) {
                // With no error callback, DBFlow wraps the failure in a new RuntimeException; this
                // stub rethrows the original exception.
                throw e;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    error.onError(Transaction.this, e);
                }
            });
            return;
        }
        if (success != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    success.onSuccess(Transaction.this);
                }
            });
        }
    }

    public static final class Builder {
        private final ITransaction transaction;
        private final DatabaseDefinition databaseDefinition;
        private Error error;
        private Success success;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
