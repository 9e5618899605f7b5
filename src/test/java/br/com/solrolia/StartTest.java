/*
 * Starts the tutorial activity and collects the non-empty texts of the visible views in its
 * window. It prints them together with the API's base URL and fails only when no text was found.
 * collectTexts walks the view tree depth-first from the decor view.
 */
package br.com.solrolia;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import br.com.solrolia.ui.activity.TutorialActivity;

/**
 * The README's start: the stand-in server runs, the API setting points at it, and the launcher
 * activity starts; the texts of its first screen are printed.
 */
public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsItsFirstScreen() {
        Activity launcher = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        // The decor view is the window's root, so dialogs-free content, toolbar and layout texts
        // are all reached from it.
        collectTexts(launcher.getWindow().getDecorView(), texts);

        System.out.println("API: " + server.baseUrl());
        System.out.println("First screen (" + launcher.getClass().getSimpleName() + "):");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertFalse(texts.isEmpty());
    }

    private static void collectTexts(View view, List<String> texts) {
        // INVISIBLE and GONE views end the walk there, so children of a hidden group are skipped
        // even if they are marked visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews, including blank buttons and fields, add nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
