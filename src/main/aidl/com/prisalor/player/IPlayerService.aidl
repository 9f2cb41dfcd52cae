package com.prisalor.player;

interface IPlayerService {
    void play(String url);
    void stop();
    void seek(long pos);
    long position();
    long duration();
    boolean isInState(int state);
}
