/*
 * Renders a grid of numbered cells, one per entry in the list given to setData, and styles each
 * cell from that entry's isRight value, the practice/exam flag and the highlighted position.
 * getView inflates or recycles a row and hands the position to the inner holder, which sets the
 * number and picks a background drawable and text color. Colors are resolved once from resources
 * when the adapter is built. The caller must call notifyDataSetChanged itself after setData or
 * setPracticeMode, since neither does.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AnswerInfoBean;

import java.util.ArrayList;

/**
 * 答题卡的题号列表适配器
 */
public class AnswerCardAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AnswerInfoBean> answers;
    private boolean practiceMode = true;
    /**
     * The default of -1 matches no row, so until setData supplies a position, no cell gets the
     * highlighted style.
     */
    private int currentPosition = -1;
    private int whiteColor, grayColor, greenColor, redColor, yellowColor;

    public AnswerCardAdapter(Context context) {
        this.context = context;

        whiteColor = context.getResources().getColor(R.color.white);
        grayColor = context.getResources().getColor(R.color.gray_155);
        greenColor = context.getResources().getColor(R.color.green_5_210_160);
        redColor = context.getResources().getColor(R.color.red_255_115_115);
        yellowColor = context.getResources().getColor(R.color.yellow_250_180_0);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and bindItem are never reached before setData
        // has been called.
        return answers == null ? 0 : answers.size();
    }

    @Override
    public AnswerInfoBean getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnswerCardHolder holder;
        // A recycled row already carries its holder in the view tag, so the layout is inflated and
        // its views looked up only once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_answer_question_card, parent, false);
            holder = new AnswerCardHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AnswerCardHolder) convertView.getTag();
        }
        holder.bindItem(position);
        return convertView;
    }

    /**
     * The list is stored by reference and no refresh is requested here, so the grid keeps showing
     * the old cells until the caller notifies the adapter.
     */
    public void setData(ArrayList<AnswerInfoBean> answers, int currentPosition) {
        this.answers = answers;
        this.currentPosition = currentPosition;
    }

    public void setPracticeMode(boolean mode) {
        practiceMode = mode;
    }

    class AnswerCardHolder {
        TextView numberText;

        AnswerCardHolder(View itemView) {
            numberText = itemView.findViewById(R.id.itemQuestionCard_number_tv);
        }

        private void bindItem(int position) {
            AnswerInfoBean info = getItem(position);

            // Cells are numbered from one, so position 4 shows "5".
            numberText.setText(String.valueOf(position + 1));
            // The highlighted cell is styled before the answer state is checked and returns early,
            // so it looks the same whether or not its entry has been answered.
            if (position == currentPosition) {
                numberText.setBackgroundResource(practiceMode ?
                        R.drawable.shape_answer_radio_lv1 :
                        R.drawable.shape_answer_exam_radio);
                numberText.setTextColor(whiteColor);
                return;
            }
            // A missing entry or an isRight of -1 gets the gray outline and gray text in both
            // modes.
            if (info == null || info.getIsRight() == -1) {
                numberText.setBackgroundResource(R.drawable.shape_answer_grid_circle0);
                numberText.setTextColor(grayColor);
            } else {
                // In practice mode the value picks the look, with 0 drawing green and 1 drawing
                // red; in exam mode every other value gets the same yellow style.
                if (practiceMode) {
                    if (info.getIsRight() == 0) {
                        numberText.setBackgroundResource(R.drawable.shape_answer_grid_circle2);
                        numberText.setTextColor(greenColor);
                    } else if (info.getIsRight() == 1) {
                        numberText.setBackgroundResource(R.drawable.shape_answer_grid_circle1);
                        numberText.setTextColor(redColor);
                    }
                } else {
                    numberText.setBackgroundResource(R.drawable.shape_answer_grid_circle3);
                    numberText.setTextColor(yellowColor);
                }
            }
        }
    }
}
