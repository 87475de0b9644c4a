// Stand-in for Aspose.Email's PST writer, which no registry serves. It writes no real PST: each
// contact handed to it goes into the .pst file as a plain readable record of "label: value" lines
// between BEGIN:CONTACT and END:CONTACT. Only what Main_Frame calls is here.
package com.aspose.email;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class PstFile implements Closeable {

	private final Writer out;

	public PstFile(File file) throws IOException {
		out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8);
	}

	/**
	 * Writes one contact; a field with no value is left out, and line breaks in a value are kept
	 * as \n so that each field stays on one line.
	 */
	public void addContact(Map<String, String> fields) throws IOException {
		out.write("BEGIN:CONTACT\r\n");
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (!field.getValue().isEmpty()) {
				out.write(field.getKey() + ": " + field.getValue().replace("\r\n", "\n").replace("\n", "\\n") + "\r\n");
			}
		}
		out.write("END:CONTACT\r\n");
	}

	@Override
	public void close() throws IOException {
		out.close();
	}
}
