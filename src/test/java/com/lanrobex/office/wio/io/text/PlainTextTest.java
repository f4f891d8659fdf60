package com.lanrobex.office.wio.io.text;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.lanrobex.office.wio.docmodel.ProgressCallbackAdapter;
import com.lanrobex.office.wio.docmodel.journal.DocumentModelCallbacks;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.docmodel.properties.IntProperty;
import com.lanrobex.office.wio.docmodel.styles.CharacterStyle;
import com.lanrobex.office.word.util.AppPreferences;
import com.lanrobex.storage.DocumentSource;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlainTextTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsInThePreferredEncodingAndSavesTheSameText() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("pref_key_word_text_file_encoding", "windows-1251").commit();
		String encoding = AppPreferences.getTextEncoding(context);
		Charset charset = Charset.forName(encoding);
		File file = folder.newFile("note.txt");
		Files.write(file.toPath(), "Привет\r\nмир\rи\nвсё".getBytes(charset));

		DocumentSource store = new DocumentSource(folder.newFolder("doc"));
		LoggedDocumentModel model = new LoggedDocumentModel(store, true);
		PlainTextImporter importer = new PlainTextImporter(encoding);
		importer.open(file);
		importer.load(store, new DocumentModelCallbacks(model), new ProgressCallbackAdapter() {
		});
		assertEquals("Привет\nмир\nи\nвсё\n",
				model.mainStore.getTextRange(0, model.mainStore.getLength()).toString());
		// the text's built-in style keeps its font once the import has ended; a name no style has gives none
		CharacterStyle plain = (CharacterStyle) model.defaults.getStyle(model.defaults.indexOf("Plain Text"));
		assertEquals("Courier New", model.getTextAt(((IntProperty) plain.characterProperties.getProperty(100)).value));
		assertEquals("Normal", model.defaults.getStyle(plain.getBasedOn()).name);
		assertEquals(-1, new DocumentModelCallbacks(model).getStyleIndex("No Such Style"));

		File saved = folder.newFile("saved.txt");
		new PageCacheWriter(encoding).write(saved, model, store, importer, null);
		assertEquals("Привет\nмир\nи\nвсё\n", new String(Files.readAllBytes(saved.toPath()), charset));
	}
}
