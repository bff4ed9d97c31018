package app.contract;

import android.text.Spannable;

import app.util.DesCipher;
import app.util.HtmlImageFormatter;

import com.norvetec.tiboshi.bean.AnswerInfoBean;
import com.norvetec.tiboshi.bean.AnswerTestItemsBean;

/**
 * 该类主要是封装相对应的presenter以及view的相关接口
 */
public interface AnswerContract {

    /**
     * Screen showing the answer at pos out of total. The cipher and image formatter are passed
     * through for decoding and rendering the content.
     */
    interface AnswerDetailView {

        /**
         * answerBuilder is the StringBuilder used to refresh the answer text, the same one
         * formatAnswer receives.
         */
        void bindData(int total, int pos, int mode, String id, AnswerTestItemsBean itemsBean,
                          AnswerInfoBean answerInfoBean, boolean isParse,
                          DesCipher des, HtmlImageFormatter formatter,
                          StringBuilder answerBuilder);

        void readWritingAnswer();

        void submitAnswer();

        void showAnswer(String msg);

        void onPageShown();
    }

    /**
     * Turns answer text into display text, using the item, cipher and image formatter given
     * through initParams.
     */
    interface AnswerTextRenderer {

        /**
         * 格式化文本
         *
         * @param text          内容
         * @param answerBuilder 刷新回答用的StringBuilder
         * @return 格式化后的字符串
         */
        String formatAnswer(String text, StringBuilder answerBuilder);

        /**
         * 设置目前数据
         *
         * @param total         总共有几条回答
         * @param pos           回答的位置
         * @param mode          模式
         * @param id            标识
         * @param itemsBean     目前回答
         * @param des           加解密对象
         * @param htmlFormatter html图片解析器
         */
        void initParams(int total, int pos, int mode, String id, AnswerTestItemsBean itemsBean,
                        DesCipher des, HtmlImageFormatter htmlFormatter);

        /**
         * 构建格式化过的文本
         *
         * @param text 文本
         * @return 返回格式化过的文本
         */
        Spannable buildStyledText(String text);
    }

    /**
     * Empty marker interface, implemented by AnswerPresenter.
     */
    interface AnswerPresenterContract {

    }

}
