package com.open.pvq;

import java.net.Socket;

/**
 * Runs a stand-in server from stubs/ on this machine, on the port its setting names in the pom.
 */
public final class StandIn {
    private StandIn() {
    }

    /** The OCR service (pvq.ocr.url). */
    public static Process ocr() throws Exception {
        return start(18901, "python3", "stubs/ocr/ocr_server.py", "18901");
    }

    /** The feedback server (pvq.feedback.host/port), storing into store. */
    public static Process feedback(String store) throws Exception {
        return start(18903, "python3", "stubs/feedback/feedback_server.py", "18903", store);
    }

    /** The network time source (pvq.time.url). */
    public static Process time() throws Exception {
        return start(18904, "python3", "stubs/time/time_server.py", "18904");
    }

    private static Process start(int port, String... command) throws Exception {
        Process process = new ProcessBuilder(command).inheritIO().start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return process;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        process.destroy();
        throw new AssertionError("stand-in on port " + port + " did not start");
    }
}
