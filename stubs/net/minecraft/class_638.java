// Stand-in for Minecraft's ClientWorld (class_638): its own blocks, the server world's entities, counted sounds
package net.minecraft;

public class class_638 extends class_1937 {
    final class_3218 server;
    int sounds;

    public class_638(class_3218 server) {
        super(true);
        this.server = server;
        server.client = this;
        client = this;
    }

    @Override
    public Iterable<class_1297> iterateEntities() {
        return server.entities;
    }
}
