package com.example.cuida;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.cuida.ui.auth.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

// Arranque da app nesta maquina: o Robolectric abre a LoginActivity e grava o ecra num PNG.
// Fica fora da execucao normal dos testes: mvn test -Dtest=StartApp
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() runs the activity up to visible(), so the decor view is laid out; with zero
        // width or height createBitmap would throw.
        View screen = Robolectric.buildActivity(LoginActivity.class).setup().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; target must already exist, as it does under Maven.
        File file = new File("target/login.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
