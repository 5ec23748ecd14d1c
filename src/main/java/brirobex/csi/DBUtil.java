/*
 * Reads connection and other settings from a per-install text file when constructed, hands them
 * out through getters, and opens MySQL connections from them. A second set of helpers works on an
 * HSQLDB in-memory database. getConnection(String) needs a constructed instance, because its host
 * comes from dbURL. Failures are printed and swallowed: the constructor leaves unread fields
 * empty, the connection methods return null, and the table helpers print SQLException details
 * instead of throwing.
 */
package brirobex.csi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBUtil {

	// key parameters
	private String dbURL = "";
	private String rptURL = "";
	private String lanSEL = "";
	private String cntURL = "";
	private String rptURL2 = "";
	private String mgrAct = "";
	private String mgrPwd = "";
	private String userHelp = "";
	
	private String fn = "";
	private String line = null;

	/**
	 * The file is <user.dir>/ENF/<last segment of user.dir>_rptDBInfo.txt, so user.dir /srv/app
	 * gives /srv/app/ENF/app_rptDBInfo.txt. Eight lines are read in a fixed order, and the first,
	 * second and eighth lose their first seven characters after trimming.
	 */
	DBUtil() {

		try {

			int lx = System.getProperty("user.dir").lastIndexOf(File.separator);
			String loc = System.getProperty("user.dir").substring(lx + 1);
			fn = System.getProperty("user.dir") + "/ENF/" + loc
					+ "_rptDBInfo.txt";
			

			BufferedReader reader = new BufferedReader(new FileReader(fn));
			// A missing or short file, or a line under seven characters, throws here or below;
			// fields read before that keep their values and the rest stay empty.
			dbURL = reader.readLine().trim().substring(7);
			rptURL = reader.readLine().trim().substring(7);
			rptURL2 = reader.readLine().trim();
			mgrAct = reader.readLine().trim();
			mgrPwd = reader.readLine().trim();
			userHelp = reader.readLine().trim();
			lanSEL = reader.readLine().trim();
			cntURL = reader.readLine().trim().substring(7);
			reader.close();

		}
		catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("系統找不到這個檔案 : " + fn);
		}

	}
	
	public String getDBURL(){
		return dbURL;
		
	}
	
	public String getRptURL(){
		return rptURL;
	}

	public String getRptURL2(){
		return rptURL2;
	}
		
	public String getMgrAct(){
		return 	mgrAct;
	}
	
	public String getMgrPwd(){
		return 	mgrPwd;
	}
	
	public String getUserHelp(){
		return 	userHelp;
	}

	public String getLanSEL(){
		return lanSEL;
	}
	
	public String getCntURL(){
		return cntURL;
	}
	
	public Connection getConnection(String db) {

		Connection con = null;
		String url = "jdbc:mysql://localhost:3308/";
		String driver = "com.mysql.jdbc.Driver";
		String user = "root";
		String pass = "<DB_PASSWORD>";

		try {

			url = "jdbc:mysql://" + dbURL + ":3308/";
			Class.forName(driver).newInstance();
			con = DriverManager.getConnection(url + db, user, pass);
				
		} catch (Exception e) {
			System.out.println("Get Connection error ! " + url + db);
			e.printStackTrace();
		}

		return con;

	}

	/**
	 * Each call opens a new connection to the in-memory database named mymemdb. insertRecord,
	 * selectRecord and dropTable call this themselves, while createTable takes its connection as
	 * an argument.
	 */
	public static Connection getConnection() {

		Connection con = null;
		String className = "org.hsqldb.jdbcDriver";
		String url = "jdbc:hsqldb:mem:mymemdb";
		String user = "SA";
		String pass = "";

		try {

			Class.forName(className).newInstance();
			con = DriverManager.getConnection(url, user, pass);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return con;

	}

	// prints the details of every SQLException in the chain
	public static void printSQLException(SQLException ex) {

		// For each SQLException in the chain, prints its trace, state, code and message, then
		// walks the causes of the outer ex; those causes therefore print once per chained
		// SQLException.
		for (Throwable e : ex) {
			if (e instanceof SQLException) {
				e.printStackTrace(System.err);
				System.err.println("SQLState: "
						+ ((SQLException) e).getSQLState());

				System.err.println("Error Code: "
						+ ((SQLException) e).getErrorCode());

				System.err.println("Message: " + e.getMessage());

				Throwable t = ex.getCause();
				while (t != null) {
					System.out.println("Cause: " + t);
					t = t.getCause();
				}
			}
		}
	}

	// creates a table with the given column definitions
	public void createTable(Connection connection, String tableName,
			String createSQL) throws SQLException {

		try {

			Statement statement = connection.createStatement();
			// Both parts are pasted in as given, so createTable(c, "T", "idx int") runs create
			// table T( idx int );.
			statement.execute("create table " + tableName + "( " + createSQL
					+ " );");
		} catch (SQLException e) {
			printSQLException(e);
		}
	}

	// inserts one row into the in-memory table; values is given as SQL text
	public void insertRecord(String tblName, String columns, String values)
			throws SQLException {

		try {

			Connection connection = DBUtil.getConnection();
			Statement statement = connection.createStatement();
			statement.execute("INSERT INTO " + tblName + " (" + columns
					+ ") VALUES (" + values + ");");
		} catch (SQLException e) {
			printSQLException(e);
		}
	}

	// returns the idx column of all rows; snum[0] holds the next free slot, and snum doubles when
	// full
	public int[] selectRecord(String tblName, String orders) throws SQLException {

		int ix;
		int[] snum = new int[100];
		for (ix = 0; ix < 100; ix++)
			snum[ix] = 0;

		try {
			Connection connection = DBUtil.getConnection();
			Statement statement = connection.createStatement();
			ResultSet rs = statement.executeQuery("SELECT * "
					+ " FROM " + tblName + " " + "ORDER BY " + orders + ";");
			
			

			// snum[0] starts at 1, so row values fill snum[1] onward. Three rows with idx 5, 7 and
			// 9 leave snum[0] = 4 and snum[1..3] = 5, 7, 9, with the rest 0; the row count is
			// snum[0] - 1.
			snum[0] = snum[0] + 1;
			while (rs.next()) {

				// On the 100th row snum[0] has reached 100, so the array is copied to 200 slots
				// and that row goes into snum[100].
				if (snum[0] == snum.length) snum = java.util.Arrays.copyOf(snum, 2 * snum.length);
				snum[snum[0]] = rs.getInt("idx");
				
				
				snum[0] = snum[0] + 1;
			}
			
			
			
		} catch (SQLException e) {
			printSQLException(e);
		}

		// If executeQuery throws, snum[0] stays 0; if reading rows fails partway, it holds the
		// rows read so far plus one.
		return snum;

	}

	// drops the given table
	public void dropTable(String tblName) throws SQLException {

		try {

			Connection connection = DBUtil.getConnection();
			Statement statement = connection.createStatement();
			// Runs on a fresh connection; dropping a missing table only prints the error.
			statement.execute("DROP TABLE " + tblName + ";");
		} catch (SQLException e) {
			printSQLException(e);
		}
	}
}
