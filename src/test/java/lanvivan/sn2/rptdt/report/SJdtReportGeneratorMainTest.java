/*
 * Runs SJdtReportGeneratorMain on temporary device-information folders and reads the files it
 * writes under the Report folder of the test data path. The devinfo helper writes SSDDriveInfo.csv
 * and HduInfo.csv only when text is given, so a null argument leaves that file absent. One test
 * checks the SSD endurance CSV, the HTML pages and the common frame files. Another checks the
 * no-information page for a folder with no matching row or no CSV, and the last copies a template
 * folder through SJdtReportGeneratorManager.copyAllFile.
 */
package lanvivan.sn2.rptdt.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.sn2.com.SJcTestEnv;
import lanvivan.sn2.rptdt.report.generator.SJdtSsdenduranceReportGenerator;

/** The report start on sample device-information folders; output under ${SN_DataPath}data/Report/. */
public class SJdtReportGeneratorMainTest {
	private static File report;

	@BeforeClass
	public static void setUp() throws Exception {
		SJcTestEnv.setUp();
		report = new File(SJcTestEnv.dataDir(), "Report");
	}

	private static Path devinfo(String ssd, String hdu) throws Exception {
		Path dir = Files.createTempDirectory("devinfo");
		if (ssd != null) {
			// getBytes uses the platform default charset; the sample text is plain ASCII, so the
			// bytes are the same under any common default.
			Files.write(dir.resolve("SSDDriveInfo.csv"), ssd.getBytes());
		}
		if (hdu != null) {
			Files.write(dir.resolve("HduInfo.csv"), hdu.getBytes());
		}
		return dir;
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(report, path).toPath()));
	}

	@Test
	public void writesFrameAndMatchingSsdRows() throws Exception {
		// Of the four drive rows, the MLC, FMD and FMC rows are kept and the SAS row is dropped;
		// the last row is fully quoted and shows up unquoted in the output.
		Path dir = devinfo("PDEV Location,SSD Device Type,Device Type-Code,Device Capacity,Used Endurance Indicator (%)\n"
				+ "HDD00-00,MLC,SLB5E-M1R9SS,1.9TB,12\n"
				+ "HDD00-01,SAS,DKR5D-J600SS,600GB,0\n"
				+ "HDD00-02,FMD,NFHAE-Q3R2SS,3.2TB,3\n"
				+ "\"HDD01-00\",\"FMC\",\"NFHAH-Q6R4SS\",\"6.4TB\",\"47\"\n",
				"HDU Location,DB Location\nHDU-00,DB-00\n");
		SJdtReportGeneratorMain.main(new String[] {dir.toString()});

		// header from the guidance texts, then the MLC/FMD/FMC drives only, with empty sort keys
		assertEquals(Arrays.asList(
				"Drive Type-Code,,Drive Capacity,,Location,,Used Endurance Indicator (%),",
				"SLB5E-M1R9SS,,1.9TB,,HDD00-00,,12,",
				"NFHAE-Q3R2SS,,3.2TB,,HDD00-02,,3,",
				"NFHAH-Q6R4SS,,6.4TB,,HDD01-00,,47,"),
				Files.readAllLines(new File(report, "Ssdendurance/data/Ssdendurance.csv").toPath()));
		String body = read("Ssdendurance/html/contentsBody_Ssdendurance.html");
		// The body counts the three kept rows and points at the CSV by a path relative to the html
		// folder.
		assertTrue(body, body.contains("Total:3") && body.contains("data-csv=\"../data/Ssdendurance.csv\""));

		// the common frame, with the table-sort scripts this report uses
		assertTrue(read("common/html/reportTitle.html").contains("<h1>Storage System Report</h1>"));
		for (String f : new String[] {"common/css/contentsBody.css", "common/img/header_bg.png",
				"common/js/csvreader.bundle.js", "common/js/0.chunk.js", "common/css/csvreader.css"}) {
			assertTrue(f, new File(report, f).isFile());
		}
		// The footer stylesheet must not be among the common files written for this report.
		assertTrue(!new File(report, "common/css/contentsFooter.css").exists());
		// the report's own frame pages link each other
		assertTrue(read("Ssdendurance/html/Ssdendurance.html").contains("src=\"contentsFrameset_Ssdendurance.html\""));
		assertTrue(read("Ssdendurance/html/contentsFrameset_Ssdendurance.html").contains("src=\"contentsBody_Ssdendurance.html\""));
		assertTrue(read("Ssdendurance/html/menuBody_Ssdendurance.html").contains(">SSD Endurance</a>"));
	}

	@Test
	public void noMatchingRowOrNoCsvGivesNoInformationPage() throws Exception {
		// Each case runs the main program again into the same Report folder, so the page read is
		// the one just written for that case: first a CSV with only a SAS drive, then a folder
		// with neither CSV.
		for (Path dir : new Path[] {
				devinfo("PDEV Location,SSD Device Type\nHDD00-01,SAS\n", "HDU Location,DB Location\n"),
				devinfo(null, null)}) {
			SJdtReportGeneratorMain.main(new String[] {dir.toString()});
			assertTrue(read("Ssdendurance/html/contentsBody_Ssdendurance.html")
					.contains("No information available for SSD Endurance"));
		}
	}

	@Test
	public void copyAllFileCopiesTemplateFolderFromClassFolder() throws Exception {
		Path out = Files.createTempDirectory("copyall");
		// The template folder is read relative to the generator's class folder and copied into the
		// temporary directory, whose path is given with a trailing separator.
		SJdtReportGeneratorManager.copyAllFile(new SJdtSsdenduranceReportGenerator(), "/common/img/",
				out.toString() + File.separator);
		List<String> names = Arrays.asList(out.toFile().list());
		assertTrue(names.toString(), names.contains("report_table.png") && names.contains("header_bg.png"));
	}
}
