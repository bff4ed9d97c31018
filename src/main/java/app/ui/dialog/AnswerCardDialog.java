/*
 * A full-width dialog showing an answer card grid. setCards and setShowAnswer only store the
 * cards, the marked index and the mode. onContentReady reads them once to build an
 * AnswerCardAdapter, so both setters must be called before the content is built; later calls do
 * not reach the grid already shown. Grid taps go straight to the listener passed to the
 * constructor.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import app.base.BaseDialog;
import app.ui.adapter.AnswerCardAdapter;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AnswerInfoBean;

import java.util.ArrayList;

/**
 * Description: 答案题卡
 */

public class AnswerCardDialog extends BaseDialog {

    private ArrayList<AnswerInfoBean> cards;

    /**
     * -1 marks no card until setCards supplies an index.
     */
    private int selectedIndex = -1;

    private boolean showAnswer = true;

    private AdapterView.OnItemClickListener listener;

    public AnswerCardDialog(AdapterView.OnItemClickListener listener) {
        super(1);
        this.listener = listener;
    }

    public void setCards(ArrayList<AnswerInfoBean> cards, int selectedIndex) {
        this.cards = cards;
        this.selectedIndex = selectedIndex;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_answer_question_card;
    }

    @Override
    public void onContentReady() {
        TextView titleView = findView(R.id.common_toolbar_title);
        TextView backView = findView(R.id.common_toolbar_back);
        GridView gridView = findView(R.id.dialogAnswerQuestionCard_gridView);
        backView.setOnClickListener(view -> dismiss());
        // A grid tap does not dismiss the dialog; the listener decides what happens.
        gridView.setOnItemClickListener(listener);
        titleView.setText("题卡");
        AnswerCardAdapter cardAdapter = new AnswerCardAdapter(context);
        cardAdapter.setData(cards, selectedIndex);
        // showAnswer is passed on as practice mode and is true unless setShowAnswer changed it.
        cardAdapter.setPracticeMode(showAnswer);
        gridView.setAdapter(cardAdapter);
    }
}
