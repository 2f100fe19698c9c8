/*
 * Holds static ID generators that configuration can replace at startup. nextId and nextDateId
 * forward to whichever generator is current, and start out as DefaultIdGen instances until
 * something replaces them. nextId(String) looks up a generator by bean name in idGenMap, which is
 * empty until it is filled.
 */
package com.talrovex.common.tools.id;

import com.talrovex.common.tools.id.gen.DateSnowFlakeGenerator;
import com.talrovex.common.tools.id.gen.StdSnowFlakeGenerator;

import java.util.Collections;
import java.util.Map;

import org.springframework.util.Assert;

/**
 * ID生成工具
 */
public abstract class IdUtils {

    private static IdGen idGen = new DefaultIdGen();

    private static IdGen dateIdGen = new DefaultIdGen();

    /**
     * IdGen Bean，按Bean名称
     */
    static Map<String, IdGen> idGenMap = Collections.emptyMap();

    /**
     * 使用标准雪花ID生成器，数据中心id占5位
     *
     * @param idcId 数据中心id
     * @param macId 机器id
     */
    public static void applySnowFlakeGen(int idcId, int macId) {
        // With 5 bits for the data centre id, the machine id sits at bit 12 and the data centre id
        // at bit 17.
        idGen = new StdSnowFlakeGenerator(5, idcId, macId);
    }

    /**
     * 使用日期雪花ID生成器
     *
     * @param macId 机器id
     */
    public static void applySnowFlakeDateIdGen(int macId) {
        // The date generator is built with 0, 0 and the machine id, so only the machine id varies
        // between instances.
        dateIdGen = new DateSnowFlakeGenerator(0, 0, macId);
    }

    /**
     * 替换当前ID生成器
     *
     * @param newIdGen ID生成器
     */
    public static void applyNewIdGen(IdGen newIdGen) {
        // Only the main generator is swapped, and the date generator is left as it was.
        idGen = newIdGen;
    }

    public static long nextId() {
        return idGen.nextId();
    }

    public static long nextDateId() {
        return dateIdGen.nextId();
    }

    /**
     * @param beanName IdGen Bean名称
     * @return 该生成器的下个ID
     */
    public static long nextId(String beanName) {
        // An unknown name makes Assert.notNull throw IllegalArgumentException with the missing
        // name in the message.
        IdGen gen = idGenMap.get(beanName);
        Assert.notNull(gen, "IdGen Bean not found: " + beanName);
        return gen.nextId();
    }
}
