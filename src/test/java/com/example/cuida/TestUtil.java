package com.example.cuida;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.lifecycle.LiveData;

import com.example.cuida.data.AppDatabase;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

// Apoio aos testes: a base local, os campos e o que corre fora da thread principal.
public final class TestUtil {

    public static AppDatabase db() {
        return AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
    }

    // Corre na thread de escrita da app, pela ordem das escritas da propria app.
    public static <T> T onDb(Callable<T> work) throws Exception {
        // get() blocks until the work ends and rethrows its failure wrapped in an
        // ExecutionException.
        return AppDatabase.databaseWriteExecutor.submit(work).get();
    }

    public static void clearDb() throws Exception {
        onDb(() -> {
            db().clearAllTables();
            return null;
        });
    }

    public static void type(Object screen, int id, String text) {
        // screen must be a Dialog or an Activity, and id an EditText in it, or this throws.
        EditText field = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        field.setText(text);
    }

    // Observa o LiveData ate o seu valor cumprir a condicao.
    public static <T> T valueOf(LiveData<T> data, Predicate<T> until) throws InterruptedException {
        // An observer makes the LiveData active so that it loads; this one is never removed.
        data.observeForever(value -> { });
        waitFor(() -> until.test(data.getValue()));
        return data.getValue();
    }

    // Avanca o looper principal ate a condicao se cumprir (no maximo 5 s).
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Advances the fake clock 20 ms per pass; the sleep gives background threads real time
            // to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("A condicao nao se cumpriu a tempo");
            Thread.sleep(10);
        }
    }
}
