/*
 * SQL Server stand-in (not Microsoft SQL Server): a small TDS 7.1 server on 127.0.0.1 that the app's
 * jTDS driver logs into. It checks the login's user, password and database against its own settings
 * and runs every statement it receives on an embedded H2 database (MODE=MSSQLServer) loaded from
 * stubs/seed.sql, returning H2's rows and errors. Only what the price checker's path sends is served.
 * Start, after mvn -q test-compile: mvn -q exec:java@sqlserver -Dexec.args="PORT USER PASSWORD DATABASE"
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlServerStandIn implements Closeable {
    private static final int LOGIN7 = 0x10, SQL_BATCH = 0x01, RPC = 0x03, PACKET = 4096;
    private static final int DONE = 0xFD, DONEPROC = 0xFE, MORE = 0x01, ERROR = 0x02, COUNT = 0x10;
    private static final int INTN = 0x26, FLTN = 0x6D, NVARCHAR = 0xE7;
    private static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34}; // Latin1_General, cp1252
    // Server-wide values that a client may ask for as @@NAME.
    private static final Map<String, String> GLOBALS = Map.of("@@MAX_PRECISION", "38");
    private static final Pattern MARKER = Pattern.compile("@P(\\d+)");
    private static final Pattern CONVERT = Pattern.compile("(?i)convert\\s*\\(\\s*nvarchar\\s*\\(\\s*\\d+\\s*\\)\\s*,");

    private final ServerSocket server;
    private final String user, password, database, h2Url;
    private final Connection keepOpen;
    private final AtomicInteger handles = new AtomicInteger();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    public SqlServerStandIn(int port, String user, String password, String database, String seed)
            throws IOException, SQLException {
        this.user = user;
        this.password = password;
        this.database = database;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        h2Url = "jdbc:h2:mem:" + database + server.getLocalPort() + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE";
        keepOpen = h2();
        keepOpen.createStatement().execute("RUNSCRIPT FROM '" + seed + "' CHARSET 'UTF-8'");
        Thread acceptor = new Thread(this::accept, "sqlserver-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public static void main(String[] args) throws Exception {
        SqlServerStandIn s = new SqlServerStandIn(Integer.parseInt(args[0]), args[1], args[2], args[3], "stubs/seed.sql");
        System.out.println("SQL Server stand-in on 127.0.0.1:" + s.getPort() + ", user " + args[1] + ", database " + args[3]);
        Thread.currentThread().join();
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Socket client : clients) {
            client.close(); // a stopped server ends its sessions too
        }
        try {
            keepOpen.close();
        } catch (SQLException e) {
            throw new IOException(e);
        }
    }

    private Connection h2() throws SQLException {
        return org.h2.Driver.load().connect(h2Url, new Properties());
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                clients.add(socket);
                new Thread(() -> serve(socket), "sqlserver-client").start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Map<Integer, String> prepared = new HashMap<>();
        try (Socket s = socket; Connection db = h2()) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            int[] type = new int[1];
            ByteBuffer message;
            while ((message = readMessage(in, type)) != null) {
                Tokens reply = new Tokens();
                boolean loggedIn = true;
                if (type[0] == LOGIN7) {
                    loggedIn = login(message, reply);
                } else if (type[0] == SQL_BATCH) {
                    batch(db, ucs2(message, message.remaining()), reply);
                } else if (type[0] == RPC) {
                    rpc(db, message, prepared, reply);
                } else {
                    // Any other message type, such as an attention that cancels a request, gets a
                    // plain DONE with status 0. SQL Server answers an attention with a DONE that
                    // carries the attention flag.
                    reply.done(DONE, 0, 0);
                }
                send(out, reply);
                if (!loggedIn) return;
            }
        } catch (IOException | SQLException | RuntimeException e) {
            System.err.println("SQL Server stand-in: connection ended: " + e);
        } finally {
            clients.remove(socket);
        }
    }

    /** Reads one client message, joining its packets; null when the client has gone. */
    private static ByteBuffer readMessage(DataInputStream in, int[] type) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] header = new byte[8];
        int status;
        do {
            try {
                in.readFully(header);
            } catch (IOException eof) {
                return null;
            }
            type[0] = header[0] & 0xFF;
            status = header[1] & 0xFF;
            byte[] data = new byte[(((header[2] & 0xFF) << 8) | (header[3] & 0xFF)) - 8];
            in.readFully(data);
            body.write(data, 0, data.length);
        } while ((status & 0x01) == 0);
        return ByteBuffer.wrap(body.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void send(OutputStream out, Tokens reply) throws IOException {
        byte[] data = reply.toByteArray();
        int at = 0, packetId = 1;
        do {
            // Replies are always cut into 4096-byte packets, whatever packet size the client asked
            // for at login, while SQL Server uses the size agreed at login.
            int n = Math.min(PACKET - 8, data.length - at);
            boolean last = at + n == data.length;
            out.write(new byte[]{0x04, (byte) (last ? 1 : 0), (byte) ((n + 8) >> 8), (byte) (n + 8), 0, 0, (byte) packetId++, 0});
            out.write(data, at, n);
            at += n;
        } while (at < data.length);
        out.flush();
    }

    private static String ucs2(ByteBuffer b, int bytes) {
        byte[] chars = new byte[bytes];
        b.get(chars);
        return new String(chars, StandardCharsets.UTF_16LE);
    }

    /** A LOGIN7 field: its offset and length in characters stand at the given place. */
    private static byte[] loginField(ByteBuffer m, int at) {
        byte[] field = new byte[(m.getShort(at + 2) & 0xFFFF) * 2];
        m.duplicate().position(m.getShort(at) & 0xFFFF).get(field);
        return field;
    }

    private boolean login(ByteBuffer m, Tokens reply) {
        String loginUser = new String(loginField(m, 40), StandardCharsets.UTF_16LE);
        String db = new String(loginField(m, 68), StandardCharsets.UTF_16LE);
        byte[] scrambled = loginField(m, 44);
        for (int i = 0; i < scrambled.length; i++) {
            int b = (scrambled[i] ^ 0xA5) & 0xFF;
            scrambled[i] = (byte) ((b << 4) | (b >> 4));
        }
        String loginPassword = new String(scrambled, StandardCharsets.UTF_16LE);
        if (!user.equalsIgnoreCase(loginUser) || !password.equals(loginPassword)) {
            reply.error(18456, 14, "Login failed for user '" + loginUser + "'.");
            reply.done(DONE, ERROR, 0);
            return false;
        }
        if (!database.equalsIgnoreCase(db)) {
            reply.error(4060, 11, "Cannot open database \"" + db + "\" requested by the login. The login failed.");
            reply.done(DONE, ERROR, 0);
            return false;
        }
        Tokens change = new Tokens();
        change.u8(1).bVarchar(database).bVarchar("master");
        reply.u8(0xE3).u16(change.size()).raw(change.toByteArray());
        reply.u8(0xE3).u16(8).u8(7).u8(COLLATION.length).raw(COLLATION).u8(0);
        Tokens ack = new Tokens();
        ack.u8(1).raw(new byte[]{0x71, 0, 0, 1}).bVarchar("SQL Server stand-in").raw(new byte[]{8, 0, 0, 0});
        reply.u8(0xAD).u16(ack.size()).raw(ack.toByteArray());
        reply.done(DONE, 0, 0);
        return true;
    }

    /**
     * A batch may hold several statements with no separator; the driver's session setup puts each SET
     * on a line of its own, so the batch is split before those lines. A SET option that H2 does not
     * have only concerns SQL Server's session and is taken as done.
     */
    private void batch(Connection db, String sql, Tokens reply) {
        String[] statements = sql.split("\\r?\\n(?=SET )");
        for (int i = 0; i < statements.length; i++) {
            int more = i < statements.length - 1 ? MORE : 0;
            String statement = statements[i].trim();
            for (Map.Entry<String, String> global : GLOBALS.entrySet()) {
                statement = statement.replace(global.getKey(), global.getValue());
            }
            if (statement.startsWith("SET ")) {
                try (PreparedStatement st = db.prepareStatement(statement)) {
                    st.execute();
                } catch (SQLException optionH2Lacks) {
                    // nothing to apply
                }
                reply.done(DONE, more, 0);
            } else {
                execute(db, statement, new ArrayList<>(), reply, DONE, more);
            }
        }
    }

    private void rpc(Connection db, ByteBuffer m, Map<Integer, String> prepared, Tokens reply) {
        int proc = m.getShort() == -1 ? m.getShort() : -1;
        m.getShort(); // option flags
        List<Object> values = new ArrayList<>();
        while (m.hasRemaining()) {
            int nameLength = m.get() & 0xFF;
            m.position(m.position() + 2 * nameLength + 1); // name, status
            values.add(readValue(m));
        }
        if (proc == 11) { // sp_prepare(@handle OUTPUT, @params, @stmt, @options)
            int handle = handles.incrementAndGet();
            prepared.put(handle, (String) values.get(2));
            reply.u8(0xAC).u16(0).bVarchar("").u8(1).u16(0).u16(0).u8(INTN).u8(4).u8(4).u32(handle);
            reply.done(DONEPROC, 0, 0);
        } else if (proc == 12 && prepared.containsKey(values.get(0))) { // sp_execute(@handle, values...)
            execute(db, prepared.get(values.get(0)), values.subList(1, values.size()), reply, DONEPROC, 0);
        } else if (proc == 10) { // sp_executesql(@stmt, @params, values...)
            execute(db, (String) values.get(0), values.subList(2, values.size()), reply, DONEPROC, 0);
        } else {
            reply.error(2812, 16, "Could not find stored procedure or prepared handle.");
            reply.done(DONEPROC, ERROR, 0);
        }
    }

    private static Object readValue(ByteBuffer m) {
        int type = m.get() & 0xFF;
        if (type == INTN) {
            m.get();
            int length = m.get();
            return length == 0 ? null : length == 4 ? (Object) m.getInt() : (Object) m.getLong();
        }
        if (type == NVARCHAR) {
            m.position(m.position() + 2 + COLLATION.length);
            int length = m.getShort() & 0xFFFF;
            return length == 0xFFFF ? null : ucs2(m, length);
        }
        // Only integer and NVARCHAR parameters are read. Any other type throws, which serve
        // catches and which so ends the whole connection, while SQL Server accepts every TDS
        // parameter type.
        throw new IllegalArgumentException("parameter type 0x" + Integer.toHexString(type) + " is not served");
    }

    /** Runs one statement on H2; parameter markers @Pn take the n-th value. */
    private void execute(Connection db, String sql, List<Object> values, Tokens reply, int doneToken, int more) {
        Matcher marker = MARKER.matcher(sql);
        List<Object> bound = new ArrayList<>();
        while (marker.find()) {
            bound.add(values.get(Integer.parseInt(marker.group(1))));
        }
        try (PreparedStatement st = db.prepareStatement(translateConvert(marker.replaceAll("?")))) {
            for (int i = 0; i < bound.size(); i++) {
                st.setObject(i + 1, bound.get(i));
            }
            if (st.execute()) {
                reply.done(doneToken, COUNT | more, rows(st.getResultSet(), reply));
            } else {
                reply.done(doneToken, COUNT | more, st.getUpdateCount());
            }
        } catch (SQLException e) {
            // The error carries H2's own code and always severity 16, so its numbers differ from
            // those SQL Server reports for the same fault.
            reply.error(e.getErrorCode(), 16, e.getMessage());
            reply.done(doneToken, ERROR | more, 0);
        }
    }

    /** H2 has no CONVERT with a style: style 105 (dd-mm-yyyy) becomes FORMATDATETIME. */
    static String translateConvert(String sql) {
        Matcher m = CONVERT.matcher(sql);
        StringBuilder out = new StringBuilder();
        int from = 0;
        while (m.find(from)) {
            int depth = 0, comma = -1, end = m.end();
            for (; depth >= 0; end++) {
                char c = sql.charAt(end);
                depth += c == '(' ? 1 : c == ')' ? -1 : 0;
                if (c == ',' && depth == 0) comma = end;
            }
            // Only style 105 is rewritten; CONVERT with any other style, or with none, is left for
            // H2 as written, while SQL Server knows many styles.
            if (comma < 0 || !sql.substring(comma + 1, end - 1).trim().equals("105")) {
                out.append(sql, from, end);
            } else {
                out.append(sql, from, m.start()).append("FORMATDATETIME(").append(sql, m.end(), comma).append(", 'dd-MM-yyyy')");
            }
            from = end;
        }
        return out.append(sql.substring(from)).toString();
    }

    private static int rows(ResultSet rs, Tokens reply) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        int[] types = new int[meta.getColumnCount()];
        reply.u8(0x81).u16(types.length);
        for (int i = 0; i < types.length; i++) {
            switch (meta.getColumnType(i + 1)) {
                // Result columns are narrowed to three wire types: every integer as an 8-byte
                // INTN, DECIMAL and NUMERIC as an 8-byte float, and everything else, dates
                // included, as NVARCHAR text. SQL Server sends exact decimals and dates in their
                // own types.
                case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
                    types[i] = INTN;
                    break;
                case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC:
                    types[i] = FLTN;
                    break;
                default:
                    types[i] = NVARCHAR;
            }
            reply.u16(0).u16(1).u8(types[i]);
            if (types[i] == NVARCHAR) reply.u16(8000).raw(COLLATION);
            else reply.u8(8);
            reply.bVarchar(meta.getColumnLabel(i + 1));
        }
        int count = 0;
        for (; rs.next(); count++) {
            reply.u8(0xD1);
            for (int i = 0; i < types.length; i++) {
                Object value = rs.getObject(i + 1);
                if (value == null) {
                    if (types[i] == NVARCHAR) reply.u16(0xFFFF);
                    else reply.u8(0);
                } else if (types[i] == INTN) {
                    reply.u8(8).u64(rs.getLong(i + 1));
                } else if (types[i] == FLTN) {
                    reply.u8(8).u64(Double.doubleToLongBits(rs.getDouble(i + 1)));
                } else {
                    byte[] text = rs.getString(i + 1).getBytes(StandardCharsets.UTF_16LE);
                    reply.u16(text.length).raw(text);
                }
            }
        }
        return count;
    }

    /** dbo.fn_StokSatisFiyati(stock code, list no, ..): the item's price in that list, in the list's currency. */
    public static Double stokSatisFiyati(Connection c, String stokKod, int listeNo, int a, int b) throws SQLException {
        return first(c, "SELECT sfiyat_fiyati FROM STOK_SATIS_FIYAT_LISTELERI WHERE sfiyat_stokkod = ? AND sfiyat_listesirano = ?", stokKod, listeNo);
    }

    /** dbo.fn_KurBul(date, currency, ..): TL for one unit of the currency, the latest rate on or before the date. */
    public static Double kurBul(Connection c, Timestamp tarih, int doviz, int a) throws SQLException {
        return first(c, "SELECT dov_fiyat FROM DOVIZ_KURLARI WHERE dov_no = ? AND dov_tarih <= ? ORDER BY dov_tarih DESC FETCH FIRST 1 ROW ONLY", doviz, tarih);
    }

    /** dbo.fn_FiyatDegisimTarihi(stock code, list no, ..): when that price last changed. */
    public static java.sql.Date fiyatDegisimTarihi(Connection c, String stokKod, int listeNo, int a, int b) throws SQLException {
        return first(c, "SELECT sfiyat_degisim_tarihi FROM STOK_SATIS_FIYAT_LISTELERI WHERE sfiyat_stokkod = ? AND sfiyat_listesirano = ?", stokKod, listeNo);
    }

    @SuppressWarnings("unchecked")
    private static <T> T first(Connection c, String sql, Object... args) throws SQLException {
        try (PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                st.setObject(i + 1, args[i]);
            }
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? (T) rs.getObject(1) : null;
            }
        }
    }

    /** A reply being written: TDS tokens, little-endian. */
    private static final class Tokens extends ByteArrayOutputStream {
        Tokens u8(int v) {
            write(v);
            return this;
        }

        Tokens u16(int v) {
            return u8(v).u8(v >> 8);
        }

        Tokens u32(int v) {
            return u16(v).u16(v >> 16);
        }

        Tokens u64(long v) {
            return u32((int) v).u32((int) (v >> 32));
        }

        Tokens raw(byte[] bytes) {
            write(bytes, 0, bytes.length);
            return this;
        }

        Tokens bVarchar(String s) {
            return u8(s.length()).raw(s.getBytes(StandardCharsets.UTF_16LE));
        }

        void done(int token, int status, int rows) {
            u8(token).u16(status).u16(0).u32(rows);
        }

        void error(int number, int severity, String message) {
            Tokens body = new Tokens();
            body.u32(number).u8(1).u8(severity).u16(message.length()).raw(message.getBytes(StandardCharsets.UTF_16LE))
                    .bVarchar("127.0.0.1").bVarchar("").u16(1);
            u8(0xAA).u16(body.size()).raw(body.toByteArray());
        }
    }
}
