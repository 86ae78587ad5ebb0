/*
 * Exercises the storage formats below the asset: text tuples, the look-up table that gives strings
 * numeric codes, binary session files with their .lu tables, and the fact and mark serializers.
 * The session test reads raw bytes field by field, so it fixes the record sizes. The last test
 * writes to /dev/full, on which every write fails for lack of space.
 */
package org.melrodex.datastore;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.melrodex.datastore.events.ComponentAdded;
import org.melrodex.datastore.ext.LookUpTableInputStream;
import org.melrodex.datastore.ext.LookUpTableOutputStream;
import org.melrodex.datastore.ext.SessionOutputStream;
import org.melrodex.datastore.ext.SessionWriter;
import org.melrodex.ext.asset.handler.LocalFactHandler;
import org.melrodex.ext.asset.handler.LocalMarkHandler;
import org.melrodex.ext.asset.handler.fact.FactSerializer;
import org.melrodex.ext.asset.handler.mark.MarkSerializer;
import org.melrodex.fact.Fact;
import org.melrodex.fact.FactList;
import org.melrodex.mark.Mark;
import org.melrodex.mark.MarkList;
import org.melrodex.time.TimeStamp;

/**
 * The tuple, look-up table, session and fact file formats.
 */
public class FormatTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void tuplesParseExactlyThreeParts() {
		// A tuple is subject;predicate;object, and the trailing newline is not part of the object.
		StringTuple tuple = new StringTuple("7;city;Porto\n");
		assertEquals("7", tuple.getSubject());
		assertEquals("city", tuple.getPredicate());
		assertEquals("Porto", tuple.getObject());
		assertEquals(2.5, new DoubleTuple("e1;price;2.5").getObjectInDouble(), 0);
		// A double object is stored as its Double text, so 3 becomes "3.0".
		assertEquals("3.0", new DoubleTuple("e1", "price", 3).getObject());
		// Anything other than three non-empty parts is rejected, whether the object is empty or a
		// fourth part follows.
		assertThrows(RuntimeException.class, () -> new StringTuple("7;city;"));
		assertThrows(RuntimeException.class, () -> new StringTuple("7;city;a;b"));
	}

	@Test
	public void lookUpTableCodesAreSignedPerKind() {
		LookUpTable table = new LookUpTable();

		// Codes are handed out per kind: predicates of subjects count up from 1, predicates of
		// values count down from -1, and objects count up from 33001. A string put again as the
		// same kind gets its first code back, while the same string as another kind gets a new
		// code, so city is 1, 33002 and -2.
		assertEquals(1, table.putPredicateOfASubject("city"));
		assertEquals(2, table.putPredicateOfASubject("key"));
		assertEquals(-1, table.putPredicateOfAValue("@amount"));
		assertEquals(33001, table.putObject("Porto"));
		assertEquals(1, table.putPredicateOfASubject("city"));
		assertEquals(33002, table.putObject("city"));
		assertEquals(3, table.putPredicateOfASubject("Porto"));
		assertEquals(-2, table.putPredicateOfAValue("city"));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new LookUpTableOutputStream(bytes).write(table);
		// After writing and reading, the reverse table maps each of those codes back to its
		// string.
		ReverseLookUpTable read = new LookUpTableInputStream(new ByteArrayInputStream(bytes.toByteArray())).read();
		assertEquals("Porto", read.get(33001));
		assertEquals("Porto", read.get(3));
		assertEquals("city", read.get(33002));
		assertEquals("city", read.get(-2));
		assertEquals("@amount", read.get(-1));
	}

	@Test
	public void sessionFileHoldsBinaryRecordsAndTheLookUpTableItsCodes() throws Exception {
		String path = new File(folder.getRoot(), "1.a.session").getPath();
		// On close the session leaves its records at path and a look-up table beside it with the
		// .lu extension, and no .tmp file.
		Session session = new Session("1.a", new DataStore("shop"), new SessionWriter(path));
		ComponentAdded component = new ComponentAdded("store", "S1");
		component.put("surface", 80);

		session.register(component);
		session.register(new ComponentAdded("store", "S2"));
		session.close();

		DataInputStream records = new DataInputStream(Files.newInputStream(new File(path).toPath()));
		// Each string record is an int subject, a short predicate and an int object code, 10 bytes
		// in all; S1's first record is 0, 1, 33001, and the next two records are skipped.
		assertEquals(0, records.readInt());
		assertEquals(1, records.readShort());
		assertEquals(33001, records.readInt());
		records.skipBytes(20);
		// A value record, here surface 80, holds an int subject, a negative short predicate and a
		// double, 14 bytes in all; S2's records then start with subject 1.
		assertEquals(0, records.readInt());
		assertEquals(-1, records.readShort());
		assertEquals(80, records.readDouble(), 0);
		assertEquals(1, records.readInt());
		records.close();
		// Three 10-byte records for S1, its 14-byte surface record and three 10-byte records for
		// S2 add up to 74 bytes.
		assertEquals(3 * 10 + 14 + 3 * 10, new File(path).length());
		List<String> lines = Files.readAllLines(new File(folder.getRoot(), "1.a.lu").toPath());
		assertTrue(lines.contains("instanceof;1"));
		assertTrue(lines.contains("S2;33004"));
		assertFalse(new File(folder.getRoot(), "1.a.tmp").exists());
	}

	@Test
	public void factFileKeepsBlocksPerTimeStamp() throws Exception {
		long day = new TimeStamp(2024, 1, 1).getId();
		long nextDay = new TimeStamp(2024, 1, 2).getId();
		FactList facts = new FactList(new Fact[] { new Fact(new long[] { day, 5 }, new double[] { 1.5 }, 2),
				new Fact(new long[] { day, 6 }, new double[] { 2 }), new Fact(new long[] { nextDay, 5 }, new double[] { 3 }) });
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		FactSerializer.serialize(facts, bytes);
		FactList read = FactSerializer.deserialize(new ByteArrayInputStream(bytes.toByteArray()));

		// Two time stamps and three facts make 2 * 20 + 3 * 24 = 112 bytes: 20 bytes per
		// time-stamp block and 24 per fact.
		assertEquals(2 * 20 + 3 * 24, bytes.size());
		assertEquals(3, read.size());
		assertArrayEquals(new long[] { day, 6 }, read.get(1).getComponents());
		assertEquals(1.5, read.get(0).getMeasure(0), 0);
		// The aggregation count 2 given to the first fact survives the round trip.
		assertEquals(2, read.get(0).getAggregationCount());
		assertEquals(nextDay, read.get(2).getTimeStamp().getId());
	}

	@Test
	public void markFileKeepsAnEmptyCause() throws Exception {
		MarkList marks = new MarkList();
		// An empty cause must come back as an empty string.
		marks.add(new Mark("", new long[] { new TimeStamp(2024, 1, 1).getId(), 5 }));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		MarkSerializer.serialize(marks, bytes);
		Mark read = MarkSerializer.deserialize(new ByteArrayInputStream(bytes.toByteArray())).get(0);

		assertEquals("", read.getCause());
		assertArrayEquals(marks.get(0).getComponents(), read.getComponents());
	}

	@Test
	public void writeFailuresAreRaised() {
		File full = new File("/dev/full");
		FactList facts = new FactList(new Fact[] { new Fact(new long[] { new TimeStamp(2024, 1, 1).getId(), 5 }, new double[] { 1 }) });
		MarkList marks = new MarkList();
		marks.add(new Mark("promo", new long[] { new TimeStamp(2024, 1, 1).getId(), 5 }));
		BinaryTupleList tuples = new BinaryTupleList(0);
		tuples.add(new ValueBinaryTuple(0, (short) -1, 2));

		// Fact serialization and both local handlers report the failed write as an IOException,
		// while the session stream and a writer in a missing folder fail with a RuntimeException.
		assertThrows(IOException.class, () -> FactSerializer.serialize(facts, new FileOutputStream(full)));
		assertThrows(IOException.class, () -> new LocalFactHandler().save(full, facts));
		assertThrows(IOException.class, () -> new LocalMarkHandler().save(full, marks));
		assertThrows(RuntimeException.class, () -> new SessionOutputStream(new FileOutputStream(full)).write(tuples));
		assertThrows(RuntimeException.class, () -> new SessionWriter(new File(folder.getRoot(), "none/1.a.session").getPath()));
	}
}
