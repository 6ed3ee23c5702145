package com.youth.weibang.pomelo.websocket;

import com.youth.weibang.AppContext;
import com.youth.weibang.util.GzipUtil;

import org.java_websocket.handshake.ServerHandshake;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Locale;

import timber.log.Timber;

public class WsService implements WebSocketListener {


    public static final String TAG = WsService.class.getSimpleName();

    /**关键的Action字符串*/
    static {
        String start = TAG + ".START";
        String stop = TAG + ".STOP";
    }

    /**
     * Both getInstance variants share this field, and whichever runs first decides whether the
     * instance is created here or taken from AppContext.
     */
    private static WsService instance = null;
    /**
     * Only ping and pong events set this value, in milliseconds since the epoch.
     */
    private long lastHeartbeat = -1;

    private WsService() {

    }

    /** 连接状态
     */
    public enum ConnectionStatus
    {
        INITIAL, // 初始状态
        CONNECTING, // 连接中，准备建立WebSocket连接...
        CONNECTED, // 已连接上
        NOTCONNECTED_WAITINGFORINTERNET, // 正在等待建立网络连接...
        NOTCONNECTED_USERDISCONNECT, // 手动断开
        NOTCONNECTED_NETERROR, // 网络连接错误
        NOTCONNECTED_UNKNOWNREASON,
        NOTCONNECTED_UNREACHABLE,   //  目的地址不可达
        NOTCONNECTED_HEARTBEAT_FAIL
    }

    private WsClient client = null;
    private long lastReceiveTime = 0;// 记录了最后一次收到消息的时间

    private long lastPingTime = 0;// 记录了最后一次发送ping的时间

    private ConnectionStatus status = ConnectionStatus.INITIAL;// 连接状态

    private MessageListener messageListener = null;// 处理json数据的回调

    private StatusListener statusListener = null;// 处理Status改变的回调




    /**
     * Singleton implementation
     */

    public static synchronized WsService getInstance() {
        if (instance == null) {
            instance = new WsService();
        }
        return instance;
    }

    public static synchronized WsService getInstanceFromContext() {
        if (instance == null) {
            instance = AppContext.getInstance().getPomeloSession();
        }
        return instance;
    }

    /**
     * Closing the client clears its listener, so this object gets no more callbacks from it. The
     * timestamps go back to 0, so the next connection's first sendPing is not held back.
     */
    private void endService() {
        log("end WsService");
        if(client != null) {
            client.close();
            client = null;
            log("end WsService mWsClient = null.");
        }
        lastReceiveTime = 0;

        lastPingTime = 0;
    }






    /**设置 消息监听
     * @param l
     */
    public void setListeners(MessageListener l, StatusListener sl) {
        // Either argument may be null, which stops delivery of that kind of callback.
        if(messageListener != l) {
            messageListener = l;
        }

        if(statusListener != sl) {
            statusListener = sl;
        }
    }

    public interface StatusListener {
        void onStatusChanged(ConnectionStatus status);
    }

    public interface MessageListener {
        void onMessage(String message);
    }




    /**
     * 改变了连接状态
     * @param newStatus
     */
    private void changeStatus(ConnectionStatus newStatus) {
        log("changeStatus -> " + newStatus.toString());
        // Repeating the current status is ignored, so listeners hear only real transitions; for
        // example, two onOpen calls give one CONNECTED notice.
        if(this.status != newStatus) {
            this.status = newStatus;

            if(statusListener != null) {
                statusListener.onStatusChanged(newStatus);
            }
        }


    }



    public void log(String s){
        Timber.i("writePrint >>> content = %s", s);
    }





    @Override
    public void onPong() {
        log("--------------------------------------onPong");
        // A pong counts as received data for liveness, so both timestamps move together.
        lastHeartbeat = System.currentTimeMillis();
        lastReceiveTime = lastHeartbeat;
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        log("--------------------------------------onClose:code = " + code +" reason = " + reason +" remote =" + remote);
        // The check matches error names inside the reason text. For example, a reason containing
        // ECONNREFUSED gives NOTCONNECTED_UNREACHABLE, while any other reason, including a close
        // started by the server, gives NOTCONNECTED_USERDISCONNECT.
        if(reason.contains("ECONNREFUSED") || reason.contains("ETIMEOUT") || reason.contains("EHOSTUNREACH")){
            changeStatus(ConnectionStatus.NOTCONNECTED_UNREACHABLE);
        }else{
            changeStatus(ConnectionStatus.NOTCONNECTED_USERDISCONNECT);
        }

        // 关闭 websocket 服务，

        endService();
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        log("onOpen ");

        changeStatus(ConnectionStatus.CONNECTED);

    }

    @Override
    public void onError(Exception ex) {
        // Errors change no status here, because only onOpen and onClose move the status.
        ex.printStackTrace();
        log("--------------------------------------onError :" + ex.toString());
    }

    @Override
    public void onMessage(String message) {
        int msgLength = message.length();
        // The time is stamped before delivery, so a listener that reads getLastReceiveTime already
        // sees this message counted.
        lastReceiveTime = System.currentTimeMillis();
        log("onMessage length = " + msgLength);
        if(messageListener != null){
            messageListener.onMessage(message);
        }
    }

    //建立连接
    public void connect(String host, int port, String onlineFile) {

        log("--------------------------------------connect");

        String uri_input = "ws://%s:%d";
        // Formatting with Locale.US keeps the port digits ASCII whatever the device locale is.
        String uri = String.format(Locale.US, uri_input, host, port );
        log("Connecting with URL: " + uri);
        URI new_uri = URI.create(uri);

        // An existing client is closed first, so at most one connection is live and its late
        // callbacks are dropped.
        if(client != null) {
            log("connect: this.mWsClient != null, first end() it");
            endService();
        }

        client = new WsClient(new_uri, this);


        // A value of 0 turns off the library's own lost-connection checking, which leaves liveness
        // to sendPing and the timestamps kept here.
        client.setConnectionLostTimeout(0);
        log(String.format("connect new mWsClient = %s", client));
        // CONNECTING before the client's thread starts: a closed client leaves the status at
        // CONNECTED, and an onOpen that came first would then change nothing and start no session.
        changeStatus(ConnectionStatus.CONNECTING);
        client.connect();



    }



    @Override
    public void onMessageBytes(ByteBuffer message) {
        log("onMessageBytes zip length = " + message.array().length);
        // The time is stamped before decompression, so even a frame that fails to gunzip counts
        // for liveness. When decompression fails, the frame is dropped and the MessageListener is
        // not called.
        lastReceiveTime = System.currentTimeMillis();
        String messageString = "";
        try {
            messageString = GzipUtil.gunzipToString(message.array());
            log("onMessageBytes unzip length = " + messageString.length());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if(messageListener != null){
            messageListener.onMessage(messageString);
        }
    }

    @Override
    public void onPing() {
        log("--------------------------------------onPing ");
        lastHeartbeat = System.currentTimeMillis();
        lastReceiveTime = lastHeartbeat;
    }


    protected void sendText(String message) {
        log("try send");
        log(String.format("try send mWsClient = %s", client));
        // Messages sent while the socket is not open are dropped without error and are not queued,
        // so callers can check isConnected first.
        if(client != null && client.isOpen())
        {
            log("send mWsClient is ok, invoked");
            log("send: " + message);
            client.send(message);
        }
    }

    public void disconnect(){
        log("disconnect");
        endService();
    }

    //发送数据到服务器
    public void sendMessage( String message ) {
        int originLength = message.length();
        log("sendString message length: " + originLength);
        // The threshold counts chars, not encoded bytes: a 2048-char string goes out gzipped as a
        // binary frame, while a 2047-char string goes out as a text frame.
        if( originLength >= 2*1024 ) {
            sendCompressed(message);
        }else {
            sendText(message);
        }
    }

    public long getLastPingTime() {
        return lastPingTime;
    }

    protected void sendCompressed( String message ) {
        log("try sendZcmp");
        if(client != null && client.isOpen())
        {

            log("sendZcmp mWsClient is ok, invoked");
            log("send: " + message);
            log("sendStringZcmp before zip length: " + message.length());
            byte[] data = null;
            try {
                data = GzipUtil.gzipToBytes(message);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            log("sendStringZcmp after zip length: " + data.length);
            client.send(data);
        }
    }


    /**
     * Returns milliseconds since the epoch of the last text, binary, ping or pong frame, or 0
     * before any arrives or after endService.
     */
    public long getLastReceiveTime() {
        return lastReceiveTime;
    }

    public boolean isConnected() {
        return (client != null && client.isOpen());
    }

    public void sendPing() {
        if(client != null && client.isOpen()) {
            log("--------------------------------------sendPing");
            long interval = System.currentTimeMillis();
            // The whole seconds since the last ping must exceed 120: 120999 ms gives 120 and the
            // ping is skipped, while 121000 ms gives 121 and the ping is sent. With lastPingTime
            // at 0, the first ping after a reset always goes out.
            if((interval-lastPingTime)/1000 > 120) {
                lastPingTime = System.currentTimeMillis();
                client.sendPing();
            }
            else {
                log("cancel frequent sendPing when interval < 30, this time is: " + (System.currentTimeMillis()-lastPingTime)/1000);
            }
        }
    }
}
