// Stand-in for the host platform's dashboard server: a loopback TCP server on the settings port
// (dashboard.port, default 29999) answering each received line with the DashBoardAction that takes it.
package com.ur.dashboardserver;

import com.ur.view.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DashBoardServer {
    private static ServerSocket server;

    /** Starts the server once and returns its port; later calls return the running server's port. */
    public static synchronized int start(Collection<DashBoardAction> actions) {
        if (server == null) {
            int port = Integer.parseInt(Settings.get("dashboard.port", "29999"));
            try {
                server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                throw new UncheckedIOException("Dashboard server cannot listen on port " + port, e);
            }
            List<DashBoardAction> copy = new ArrayList<>(actions);
            daemon("DashBoardServer", () -> accept(server, copy));
        }
        return server.getLocalPort();
    }

    /** The answer of the action whose command is the line's first word, or an unknown-command answer. */
    static String answer(List<DashBoardAction> actions, String line) {
        String command = line.trim().split("\\s+", 2)[0];
        for (DashBoardAction each : actions) {
            if (each.getCommand().equalsIgnoreCase(command)) {
                return each.execute(line.trim());
            }
        }
        return "Unknown command: " + line.trim();
    }

    private static void accept(ServerSocket server, List<DashBoardAction> actions) {
        while (true) {
            try {
                Socket client = server.accept();
                daemon("DashBoardServer-client", () -> serve(client, actions));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket client, List<DashBoardAction> actions) {
        try (Socket socket = client;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8)) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                out.print(answer(actions, line) + "\n");
                out.flush();
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void daemon(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }
}
