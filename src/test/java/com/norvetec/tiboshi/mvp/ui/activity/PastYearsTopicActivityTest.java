/*
 * Checks the past-papers screen: the list of yearly papers, the score button of an answered paper,
 * the drill-down from a paper to its parts and into practice, and the buy prompt of a locked
 * paper. Each test first clears the static exam data holder and then logs in against a new local
 * server.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.*;
import static com.norvetec.tiboshi.mvp.ui.activity.MockExamActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import app.config.AppConfig;
import app.util.ExamDataHolder;

import com.norvetec.tiboshi.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

/** 历年真题: the past papers' tree */
@RunWith(RobolectricTestRunner.class)
public class PastYearsTopicActivityTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // ExamDataHolder.instance is static, so clearing it keeps data loaded by an earlier test
        // out of this one.
        ExamDataHolder.instance = null;
        server = login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pastPapersListScoreLevelsAndLockedPaper() throws Exception {
        PastYearsTopicActivity past = Robolectric.buildActivity(PastYearsTopicActivity.class).setup().get();
        // The question bank is loaded through the screen's presenter before the list is read.
        loadBank(past.presenter);
        List<String> shown = texts(past);
        assertTrue(shown.toString(), shown.containsAll(List.of("历年真题", "2025年护士执业资格考试真题",
                "2024年护士执业资格考试真题", "2023年护士执业资格考试真题")));

        // 2024 is answered (1 of 2): its score button opens the chapter score
        past.mListView.getChildAt(1).findViewById(R.id.score_fr).performClick();
        Intent score = waitForStart();
        assertEquals(AnswerQuestionScoreActivity.class.getName(), score.getComponent().getClassName());
        assertEquals(32, score.getIntExtra("CPTID", 0));
        // Row 0 shows no score button, unlike the answered paper in row 1.
        assertEquals(View.GONE, past.mListView.getChildAt(0).findViewById(R.id.score_fr).getVisibility());

        // Row 2 (2023) opens another instance of this screen in level mode (type 1) that lists the
        // paper's parts; its first part starts practice for chapter 331.
        tapRow(past.mListView, 2);
        Intent level = waitForStart();
        assertEquals(1, level.getIntExtra(AppConfig.intentTypeKey, 0));
        PastYearsTopicActivity year = start(level);
        assertTrue(texts(year).containsAll(List.of("2023年护士执业资格考试真题", "专业实务", "实践能力")));
        tapRow(year.mListView, 0);
        Intent practice = waitForStart();
        assertEquals(AnswerQuestionActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(331, practice.getIntExtra("CPTID", 0));

        // Row 0 is locked, so tapping it shows a dialog offering 去购买 instead of opening the paper.
        tapRow(past.mListView, 0);
        assertTrue(texts(dialog(past)).contains("去购买"));
    }
}
