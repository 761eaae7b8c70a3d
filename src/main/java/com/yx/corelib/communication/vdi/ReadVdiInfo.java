package com.yx.corelib.communication.vdi;

import com.yx.corelib.communication.DataService;

import java.nio.charset.StandardCharsets;

/**
 * Reads the VDI's identity over the open link: it sends the read-info frame (type 0x30) and reads
 * the answer "serial,chip,version,bootloader[,update]" (ASCII); "update" last means the VDI's
 * firmware must be updated first (status 1).
 */
public class ReadVdiInfo {
    static final byte[] READ_INFO = {0x30, 0x00, 0x04, 0x34};
    private static final long TIMEOUT_MS = 3000;
    private final DataService dataService;

    public ReadVdiInfo(DataService dataService) {
        this.dataService = dataService;
    }

    /** Blocks until the VDI answers; no serial when it did not. */
    public VdiInfo startRead() {
        VdiInfo info = new VdiInfo();
        try {
            if (!dataService.send(READ_INFO)) {
                return info;
            }
            byte[] answer = dataService.receive(TIMEOUT_MS);
            if (answer == null) {
                return info;
            }
            String[] f = new String(answer, StandardCharsets.US_ASCII).trim().split(",");
            if (f.length >= 3) {
                info.setSn(f[0].trim());
                info.setChip(f[1].trim());
                info.setVdiVersion(f[2].trim());
                info.setXBOOT(f.length > 3 ? f[3].trim() : null);
                info.setStatus(f.length > 4 && "update".equals(f[4].trim()) ? 1 : 0);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return info;
    }
}
