package com.nortevel.villagerjobs.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The Mayor's Desk. It has no use handler of its own: VillagerJobsClient's UseBlockCallback
 * opens the Mayor's shop on the client when the desk is used, and the shop's purchases go to
 * the server as payloads. The block only has to exist, be placeable and be recognisable.
 */
public class MayorDeskBlock extends Block {

    public MayorDeskBlock(BlockBehaviour.Properties settings) {
        super(settings);
    }
}
