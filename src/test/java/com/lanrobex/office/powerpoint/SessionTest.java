package com.lanrobex.office.powerpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Document sessions as the viewer starts them: a file is loaded into its model, or refused. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Opens the file in a document session and waits for its model. */
	static PresentationContext open(File file) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		final Exception[] failure = new Exception[1];
		DocumentSession session = new AndroidDocumentSessionBuilder(file, RuntimeEnvironment.getApplication())
				.setSessionStatusListener(new DocumentSessionStatusListener() {
					public void onSessionStarted() { }
					public void onDocumentProgressChanged(int progress) { }
					public void onDocumentReady() { done.countDown(); }
					public void onDocumentException(Exception ex) { failure[0] = ex; done.countDown(); }
					public void onSessionEnded() { }
				}).build();
		session.startSession();
		assertTrue(done.await(60, TimeUnit.SECONDS));
		if (failure[0] != null)
			throw failure[0];
		return session.getPPTContext();
	}

	@Test
	public void pptOpensInASession() throws Exception {
		PresentationContext context = open(PptLoadTest.makePpt(tmp.newFile("deck.ppt")));
		assertEquals(2, context.slides.size());
	}

	@Test
	public void fileThatIsNoPresentationIsRefused() throws Exception {
		File text = tmp.newFile("notes.ppt");
		FileOutputStream out = new FileOutputStream(text);
		out.write("not a presentation".getBytes("UTF-8"));
		out.close();
		try {
			open(text);
			throw new AssertionError("opened");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Fail to open file./"));
		}
	}
}
