/*
 * Produces standard snowflake IDs. It packs the milliseconds elapsed since the fixed START_STAMP
 * together with the data-center id, machine id and sequence, using bit offsets that the parent
 * class supplies.
 */
package com.talrovex.common.tools.id.gen;

import com.talrovex.common.tools.id.AbstractSnowFlakeGenerator;

/**
 * 标准的雪花ID生成器
 */
public class StdSnowFlakeGenerator extends AbstractSnowFlakeGenerator {

    /**
     * 起始的时间戳
     */
    private final static long START_STAMP = 1546272000000L;

    /**
     * 标准时间戳
     *
     * @param idcBitNum 机器Id位数
     * @param machineId 机器id
     * @param idcId     数据中心id
     */
    public StdSnowFlakeGenerator(int idcBitNum, int idcId, int machineId) {
        super(10, idcBitNum, idcId, machineId);
    }

    @Override
    protected long doGen(int timestampOffset, int idcIdOffset, int machineIdOffset,
                         long idcId, long machineId, long sequence, long currentStamp) {
        long stamp = currentStamp - START_STAMP;
        // Each field is shifted to its own offset and OR-ed in. With stamp 5, timestampOffset 22
        // and sequence 3, the result is (5 << 22) | 3 = 20971523.
        return (stamp << timestampOffset)
                | (idcId << idcIdOffset)
                | (machineId << machineIdOffset)
                | sequence;
    }
}
