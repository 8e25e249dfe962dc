package mobile.leakapk.launcher.utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Information query of a game server over UDP, sent to the game server's own port: the request is
 * "SAMP", the server's four IPv4 octets, its port (little-endian) and the opcode 'i'; the reply
 * echoes that header, then the password flag, players, max players, hostname, gamemode, language.
 */
public class SAMPQuery
{
    private static final int TIMEOUT_MS = 1500;
    private static final Charset CHARSET = Charset.forName("ISO-8859-11");

    private final String address;
    private final int port;
    private DatagramSocket socket;
    private String[] info;

    public SAMPQuery(String address, int port)
    {
        this.address = address;
        this.port = port;
    }

    /** Sends the information query; true once a valid reply has been read into getInfo(). */
    public boolean connect()
    {
        try
        {
            InetAddress host = InetAddress.getByName(address);
            byte[] request = ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN)
                    .put("SAMP".getBytes(CHARSET)).put(host.getAddress(), 0, 4)
                    .putShort((short) port).put((byte) 'i').array();
            socket = new DatagramSocket();
            socket.setSoTimeout(TIMEOUT_MS);
            socket.send(new DatagramPacket(request, request.length, host, port));
            byte[] buffer = new byte[2048];
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            socket.receive(reply);
            info = parseInfo(ByteBuffer.wrap(buffer, 0, reply.getLength()).order(ByteOrder.LITTLE_ENDIAN));
        } catch (IOException | RuntimeException e)
        {
            info = null;
        }
        if (info == null)
            close();
        return info != null;
    }

    static String[] parseInfo(ByteBuffer reply)
    {
        if (reply.remaining() < 16 || reply.get(0) != 'S' || reply.get(1) != 'A' || reply.get(2) != 'M'
                || reply.get(3) != 'P' || reply.get(10) != 'i')
            return null;
        reply.position(11);
        String password = String.valueOf(reply.get());
        String players = String.valueOf(reply.getShort() & 0xFFFF);
        String maxPlayers = String.valueOf(reply.getShort() & 0xFFFF);
        return new String[]{password, players, maxPlayers, readString(reply), readString(reply), readString(reply)};
    }

    private static String readString(ByteBuffer reply)
    {
        byte[] text = new byte[reply.getInt()];
        reply.get(text);
        return new String(text, CHARSET);
    }

    public String[] getInfo()
    {
        return info;
    }

    public void close()
    {
        if (socket != null)
            socket.close();
    }
}
