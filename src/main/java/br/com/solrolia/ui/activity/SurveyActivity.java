/*
 * Shows one question of a survey passed in the launching intent and returns the user's answer to
 * the caller as an activity result. onCreate takes the first question from the survey, fills the
 * merchant header and picks an input: a grid of alternatives for "check" and "option" questions,
 * or a text field for "text" questions. Grid selections flow into the shared selectedAnswers list.
 * buildAnswer turns that list, or the typed text, into a SurveyAnswer, and finishWithAnswer sends
 * it back together with the survey. When there is no question, the activity cancels at once.
 */
package br.com.solrolia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.model.Survey;
import br.com.solrolia.model.SurveyAnswer;
import br.com.solrolia.model.SurveyQuestions;
import br.com.solrolia.ui.adapter.SurveyAnswerAdapter;
import br.com.solrolia.util.CircleTransform;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SurveyActivity extends AppCompatActivity {

  /**
   * Holds the answer keys chosen in the grid, or the single typed string for text questions; it is
   * created lazily and refilled in place on every change.
   */
  List<String> selectedAnswers;
  /**
   * The question shown on this screen; it is null only when the survey had none, and then the
   * activity finishes before any handler can read it.
   */
  SurveyQuestions currentQuestion;
  private Survey survey;
  private SurveyAnswerAdapter answerAdapter;

  @BindView(R.id.survey_cover_container)
  RelativeLayout coverContainer;
  @BindView(R.id.image_merchant_cover)
  ImageView imageMerchantCover;
  @BindView(R.id.text_merchant_name)
  TextView merchantName;
  @BindView(R.id.text_merchant_address)
  TextView merchantAddress;
  @BindView(R.id.text_survey_title)
  TextView surveyTitleText;
  @BindView(R.id.text_survey_question)
  TextView surveyQuestionText;
  @BindView(R.id.image_merchant_logo)
  ImageView imageMerchantLogo;
  @BindView(R.id.survey_recycler_view)
  RecyclerView surveyRecyclerView;
  @BindView(R.id.survey_edit_text)
  EditText surveyEditText;
  @BindView(R.id.send_button)
  Button sendButton;

  /**
   * For text questions the list is replaced by exactly one entry, the edit text's current content,
   * which may be empty; for the other types the grid selection is used as it is.
   */
  final SurveyAnswer buildAnswer() {
    if ("text".equals(currentQuestion.getType())) {
      if (this.selectedAnswers == null) {
        this.selectedAnswers = new ArrayList<>();
      }
      this.selectedAnswers.clear();
      this.selectedAnswers.add(surveyEditText.getText().toString());
    }
    return this.createAnswer(this.selectedAnswers);
  }

  private SurveyAnswer createAnswer(List<String> answers) {
    SurveyAnswer surveyAnswer = new SurveyAnswer();
    surveyAnswer.setAnswer(answers);
    surveyAnswer.setSurveyQuestionId(this.currentQuestion.getId());
    return surveyAnswer;
  }

  /**
   * The result is RESULT_OK, and the survey object goes back with the answer so the caller
   * gets both.
   */
  private void finishWithAnswer(SurveyAnswer answer) {
    Intent intent = new Intent();
    intent.putExtra("TAG_SURVEY", this.survey);
    intent.putExtra("TAG_ANSWER", answer);
    this.setResult(RESULT_OK, intent);
    this.finish();
  }

  @Override
  public void finish() {
    // The fade override runs after super.finish, so every exit uses the same transition, including
    // the cancel path and both answer paths.
    super.finish();
    this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_survey);
    ButterKnife.bind(this);
    survey = getIntent().getParcelableExtra("TAG_SURVEY");
    // Calls remove(0), so the first question is taken out of the list that getQuestions returns
    // rather than only read; a null survey, null list or empty list leaves currentQuestion null.
    currentQuestion = survey != null && survey.getQuestions() != null && survey.getQuestions().size() > 0 ?
        survey.getQuestions().remove(0) : null;

    if (this.currentQuestion != null) {
      surveyTitleText.setText(this.currentQuestion.getTitle());
      surveyQuestionText.setText(this.currentQuestion.getQuestion());
      merchantName.setText(survey.getMerchantName());
      merchantAddress.setText(survey.getMerchantAddress());
      Picasso.with(this).load(survey.getCoverUrl()).into(imageMerchantCover, null);
      Picasso.with(this).load(survey.getThumbnailUrl()).transform(new CircleTransform()).into(imageMerchantLogo, null);

      if ("check".equals(currentQuestion.getType()) || "option".equals(currentQuestion.getType())) {
        surveyRecyclerView.setVisibility(View.VISIBLE);
        surveyEditText.setVisibility(View.GONE);
        this.answerAdapter = new SurveyAnswerAdapter(this, this.currentQuestion.getAlternatives(), this.currentQuestion.getIcons());
        this.answerAdapter.itemSelectedListener = new SurveyAnswerAdapter.ItemSelectedListener() {
          // For a "check" question any change of selection finishes at once, so one tap answers;
          // for an "option" question it only toggles the send button, which is shown while at
          // least one key is selected.
          public final void onSelectionChanged(List<String> answerKeys) {
            if (selectedAnswers == null) {
              selectedAnswers = new ArrayList<>();
            }
            selectedAnswers.clear();
            selectedAnswers.addAll(answerKeys);
            if ("check".equals(currentQuestion.getType())) {
              finishWithAnswer(buildAnswer());
            } else if ("option".equals(currentQuestion.getType())) {
              if (!selectedAnswers.isEmpty()) {
                sendButton.setVisibility(View.VISIBLE);
              } else {
                sendButton.setVisibility(View.GONE);
              }
            }
          }
        };
        // Three columns, except for small counts not divisible by three
        int items = this.currentQuestion.getAlternatives().size();
        // Worked cases: 3 or 6 alternatives give 3 columns because they divide by three, 5 or more
        // give 3 because items > 4, and 2 or 4 give 2 columns.
        int col = items % 3 == 0 || items > 4 ? 3 : 2;
        this.surveyRecyclerView.setLayoutManager(new GridLayoutManager(this, col));
        this.surveyRecyclerView.setAdapter(this.answerAdapter);
      } else if ("text".equals(currentQuestion.getType())) {
        this.surveyRecyclerView.setVisibility(View.GONE);
        this.surveyEditText.setVisibility(View.VISIBLE);
        this.surveyEditText.addTextChangedListener(new TextWatcher() {
          public void afterTextChanged(Editable editable) {
          }

          // The send button shows while the text the edit leaves behind is not empty, whether
          // characters are typed, deleted or pasted.
          public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            if (text.length() - count + after > 0) {
              sendButton.setVisibility(View.VISIBLE);
            } else {
              sendButton.setVisibility(View.GONE);
            }
          }

          public void onTextChanged(CharSequence text, int start, int before, int count) {
          }
        });
      }

    } else {
      // Reached when the survey carried no question; the result is RESULT_CANCELED and no views
      // are filled.
      setResult(RESULT_CANCELED);
      finish();
    }
  }


  @OnClick(R.id.send_button)
  protected void sendButtonClick() {
    finishWithAnswer(buildAnswer());
  }

  @OnClick(R.id.skip_button)
  protected void skipQuestion() {
    // A skip still returns RESULT_OK, with an answer whose list is empty but which carries the
    // current question id.
    finishWithAnswer(createAnswer(new ArrayList<String>()));
  }
}
