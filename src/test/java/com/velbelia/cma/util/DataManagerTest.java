package com.velbelia.cma.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.data.Question;
import com.velbelia.cma.data.BankQuestion;
import com.velbelia.cma.data.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

	private static final String BANK = "{\"quesBankList\":[{\"id\":\"q1\",\"quesType\":\"chioce\",\"quesContent\":\"1+1=?\","
			+ "\"quesAnswer\":\"B\",\"quesDetailedAnswer\":\"因为\",\"contentImgs\":[\"http://a/1.png\"],\"detailAnswerImgs\":[]},"
			+ "{\"id\":\"q2\",\"quesType\":\"subject\",\"quesContent\":\"简述\",\"quesAnswer\":\"略\",\"contentImgs\":[],\"detailAnswerImgs\":[]}]}";

	private final DataManager manager = DataManager.getInstance(RuntimeEnvironment.getApplication());

	@Test
	public void parsesQuestionsAndReplies() {
		List<Question> list = DataManager.parseQuestions(JSON.parseObject("{\"questionList\":[{\"quesId\":\"7\","
				+ "\"qsDesc\":\"怎么做\",\"creatorId\":\"u1\",\"replyCt\":3,\"state\":1,\"createTime\":99,\"img\":\"i\"},{\"quesId\":\"8\"}]}"));
		assertEquals(2, list.size());
		Question first = list.get(0);
		assertEquals("7", first.id);
		assertEquals("怎么做", first.content);
		assertEquals("u1", first.creatorId);
		assertEquals(3, first.replyCount);
		assertEquals(1, first.state);
		assertEquals(99L, first.createTime);

		Reply reply = manager.parseReply(JSON.parseObject("{\"id\":\"r1\",\"desc\":\"答案\",\"isAdopt\":1,\"rpdUserId\":\"u2\"}"));
		assertEquals("r1", reply.id);
		assertEquals("答案", reply.content);
		assertEquals(1, reply.adopted);
		assertEquals("u2", reply.replyTo);
		assertEquals("匿名", reply.creatorNickname);
	}

	@Test
	public void parsesAnswersWithImageLists() {
		List<BankQuestion> list = manager.parseBankQuestions(JSON.parseObject(BANK).getJSONArray("quesBankList"));
		assertEquals(2, list.size());
		assertEquals("B", list.get(0).rightAnswer);
		assertEquals("chioce", list.get(0).quesType);
		assertEquals("http://a/1.png", list.get(0).contentImages.get(0));
		assertNull(list.get(0).analysisImages);
	}

	@Test
	public void questionBankFileRoundTrip() {
		assertNull(manager.loadQuestionBank(new JSONObject(), FeatureType.TRUE_EXAM, true, "rt"));
		manager.loadQuestionBank(JSON.parseObject(BANK), FeatureType.TRUE_EXAM, false, "rt");
		assertTrue(AppSettings.getExamFile(RuntimeEnvironment.getApplication(), FeatureType.TRUE_EXAM, "rt").isFile());
		List<BankQuestion> loaded = manager.loadQuestionBank(new JSONObject(), FeatureType.TRUE_EXAM, true, "rt");
		assertEquals(2, loaded.size());
		assertEquals("简述", loaded.get(1).content);
	}
}
