package com.talrovex.common.tools.id;

/**
 * 雪花ID生成器：时间戳 | 数据中心id | 机器id | 12位序列号
 */
public abstract class AbstractSnowFlakeGenerator implements IdGen {

    /**
     * 序列号位数
     */
    private final static int SEQUENCE_BITS = 12;

    private final static long MAX_SEQUENCE = ~(-1L << SEQUENCE_BITS);

    private final int timestampOffset;

    private final int idcIdOffset;

    private final long idcId;

    private final long machineId;

    private long sequence = 0L;

    private long lastStamp = -1L;

    /**
     * @param workerBits 数据中心id与机器id的总位数
     * @param idcBitNum  数据中心id位数
     * @param idcId      数据中心id
     * @param machineId  机器id
     */
    protected AbstractSnowFlakeGenerator(int workerBits, int idcBitNum, int idcId, int machineId) {
        this.timestampOffset = SEQUENCE_BITS + workerBits;
        this.idcIdOffset = SEQUENCE_BITS + workerBits - idcBitNum;
        this.idcId = idcId;
        this.machineId = machineId;
    }

    @Override
    public synchronized long nextId() {
        long currentStamp = System.currentTimeMillis();
        if (currentStamp == lastStamp) {
            sequence = (sequence + 1) & MAX_SEQUENCE;
            // 当前毫秒序列号用完，等待下一毫秒
            while (sequence == 0 && currentStamp <= lastStamp) {
                currentStamp = System.currentTimeMillis();
            }
        } else {
            sequence = 0L;
        }
        lastStamp = currentStamp;
        return doGen(timestampOffset, idcIdOffset, SEQUENCE_BITS, idcId, machineId, sequence, currentStamp);
    }

    /**
     * 组装ID
     *
     * @param timestampOffset 时间戳偏移
     * @param idcIdOffset     数据中心id偏移
     * @param machineIdOffset 机器id偏移
     * @param idcId           数据中心id
     * @param machineId       机器id
     * @param sequence        序列号
     * @param currentStamp    当前时间戳
     * @return ID
     */
    protected abstract long doGen(int timestampOffset, int idcIdOffset, int machineIdOffset,
                                  long idcId, long machineId, long sequence, long currentStamp);
}
