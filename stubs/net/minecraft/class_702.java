// Stand-in for Minecraft's ParticleManager (class_702): counts the particles added
package net.minecraft;

public class class_702 {
    int count;

    public class_703 method_3056(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        count++;
        return new class_703();
    }
}
