package com.talrovex.stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Starts the stand-ins on localhost for the example: the card-check server (port 18080) in place of
 * the outside bank card service, GreenMail as the SMTP server (port 3025, mail readable over IMAP on
 * port 3143) and mongo-java-server as an in-memory MongoDB (port 27017). Runs until stopped.
 */
public class StandIns {

    public static void main(String[] args) throws Exception {
        new CardCheckServer(18080).start();
        GreenMail greenMail = new GreenMail(new ServerSetup[]{
                new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(3143, "127.0.0.1", ServerSetup.PROTOCOL_IMAP)});
        greenMail.start();
        new MongoServer(new MemoryBackend()).bind("127.0.0.1", 27017);
        System.out.println("Stand-ins up: card check http://127.0.0.1:18080, SMTP 3025, IMAP 3143, MongoDB 27017");
    }
}
