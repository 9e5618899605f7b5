package br.com.solrolia.ui.adapter;

import java.util.List;

/**
 * Receives the current selected answers after each change.
 */
public interface SurveyAnswerAdapter$ItemSelectedListener {
    void onSelectionChanged(List<String> selectedItems);
}
