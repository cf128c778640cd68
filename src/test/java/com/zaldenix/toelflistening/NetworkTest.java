/*
 * Sends each request class synchronously through ClientSession to the stub server, then checks the
 * parsed response fields and what the server stored. It also runs ExeProtocol's asynchronous path
 * and feeds response-only classes raw strings. The server's testRecords, studyRecords and mails
 * lists build up across tests on the shared instance, so each check compares against the size
 * taken before the test's own calls.
 */
package com.zaldenix.toelflistening;

import static org.junit.Assert.*;

import android.os.Looper;

import com.zaldenix.core.common.network.ClientSession;
import com.zaldenix.core.common.protocol.BaseHttpRequest;
import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.stub.StubServer;
import com.zaldenix.toelflistening.entity.TestRecord;
import com.zaldenix.toelflistening.protocol.*;
import com.zaldenix.toelflistening.util.JsonUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

/** The request classes against the server replacement, and the response-only classes. */
public class NetworkTest extends HostTest {
	private StubServer server;

	@Before
	public void startServer() {
		server = StubServer.startOnce();
	}

	@SuppressWarnings("unchecked")
	private static <T> T call(BaseHttpRequest request) throws IOException {
		// The caller's declared type chooses the response class; a wrong type throws
		// ClassCastException where the result is assigned.
		return (T) ClientSession.Instace().syncGetResponse(request);
	}

	private static <T> T last(List<T> list) {
		// Throws on an empty list, so it is called only after the server is expected to hold an
		// entry.
		return list.get(list.size() - 1);
	}

	@Test
	public void blogListPagesAreRead() throws Exception {
		// The old and the new blog list request, with the same arguments, must both give "3001" as
		// the first blog id.
		BlogListResponse old = call(new BlogListRequest("295544", "2", "3"));
		assertEquals(251, old.result);
		assertEquals("3001", old.blogList.get(0).blogid);
		BlogListResponse page = call(new BlogListRequestNew("295544", "2", "3"));
		assertEquals("3001", page.blogList.get(0).blogid);
	}

	@Test
	public void testRecordsAreKept() throws Exception {
		TestRecord record = new TestRecord();
		record.uid = "1001";
		record.LessonId = "101";
		record.TestNumber = 1;
		record.UserAnswer = "B";
		record.RightAnswer = "B";
		record.AnswerResult = 1;
		record.TestTime = "2024-05-01 10:01:00";
		ArrayList<TestRecord> records = new ArrayList<TestRecord>();
		records.add(record);
		// The records are sent as URL-encoded JSON built from one record.
		String json = URLEncoder.encode(JsonUtil.buildJsonForTestRecord(records), "UTF-8");
		// The size is taken first so that the count check holds whatever earlier tests added to
		// the shared server.
		int before = server.testRecords.size();

		assertEquals("1", ((UploadTestRecordResponse) call(new UploadTestRecordRequest(json, "dev", "", "1001"))).result);
		assertEquals("1", ((UploadTestRecordResponse) call(new UploadTestRecordRequestOld(json, "dev", "ToelfListening"))).result);
		assertEquals("1", ((UploadTestRecordResponse) call(new TestRecordRequestNew(json, "dev", "ToelfListening"))).result);
		// Three upload classes, three stored records: each request must reach the server once.
		assertEquals(before + 3, server.testRecords.size());
		assertEquals("B", last(server.testRecords).getString("UserAnswer"));
	}

	@Test
	public void mailIsInsertedThenDeleted() throws Exception {
		MailOpResponse inserted = call(new MailOpRequest("net-mail", "tom", "hi & bye", "", "1002"));
		assertEquals("1", inserted.result);
		assertEquals("1", inserted.total);
		// The comment, with its ampersand, must reach the server unchanged.
		assertEquals("hi & bye", last(server.mails).get("comment"));
		// This constructor deletes by the id that the server gave the last mail, so the total
		// drops from "1" to "0".
		MailOpResponse deleted = call(new MailOpRequest("net-mail", last(server.mails).get("id")));
		assertEquals("1", deleted.result);
		assertEquals("0", deleted.total);
	}

	@Test
	public void exeProtocolAnswersOnAThreadWithoutLooper() throws Exception {
		final BlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
		ProtocolResponse receiver = new ProtocolResponse() {
			@Override
			public void finish(BaseHttpResponse bhr) {
				// The response is queued only when finish runs on a thread without a Looper.
				// Otherwise the string "looper" is queued, and the cast on the poll result fails.
				got.add(Looper.myLooper() == null ? bhr : "looper");
			}

			@Override
			public void error() {
				got.add("error");
			}
		};
		ExeProtocol.exe(new MbTextRequest("2", "1"), receiver);
		// poll waits up to 10 s and returns null on timeout, which then fails with a
		// NullPointerException at res.result.
		MbTextResponse res = (MbTextResponse) got.poll(10, TimeUnit.SECONDS);
		assertEquals("1", res.result);
		assertEquals(2, res.mbTextList.size());
		assertEquals(2, res.mbTextList.get(1).TitleId);
		assertEquals(1, res.mbTextList.get(1).answer);
		// An anonymous request to an unknown path must end in error() on the same receiver.
		ExeProtocol.exe(new BaseHttpRequest() {
			{
				// The instance initializer sets the URI before ExeProtocol sends the request.
				setAbsoluteURI("http://app.zaldenix.com/nowhere");
			}

			@Override
			public BaseHttpResponse createResponse() {
				return new MbTextResponse();
			}
		}, receiver);
		assertEquals("error", got.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void responseOnlyClassesParseTheirBody() throws Exception {
		ViewCountPackResponse pack = new ViewCountPackResponse();
		pack.parse("{\"ResultCode\":\"1\"}");
		assertEquals("1", pack.ResultCode);
		ViewCountPackResponse unreadable = new ViewCountPackResponse();
		// A body that is not JSON leaves jsonBody null instead of throwing.
		unreadable.parse("<html>");
		assertNull(unreadable.jsonBody);
		ViewCountTitleResponse title = new ViewCountTitleResponse();
		title.parse("{\"count\":3}");
		assertEquals(3, title.jsonBody.getInt("count"));
		// The title response exposes the parsed body but leaves ResultCode null.
		assertNull(title.ResultCode);
		ViewCountTitleResponse unreadableTitle = new ViewCountTitleResponse();
		unreadableTitle.parse("<html>");
		assertNull(unreadableTitle.jsonBody);
	}
}
